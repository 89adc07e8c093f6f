package com.melvevo.reddit.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LoadingProgress;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the player activity's seven views. Every lookup is required, so a layout missing any of
 * these ids fails at bind time.
 */
public class ExoActivity_ViewBinding implements Unbinder {
  private ExoActivity target;

  public ExoActivity_ViewBinding(ExoActivity target, View source) {
    this.target = target;

    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.exo_gif_image_view, "field 'gifImageView'", GifImageView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'coverImageView'", ImageView.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.exo_player_controls, "field 'mediaController'", PlayerControlView.class);
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.simple_exo_player_view, "field 'simpleExoPlayerView'", PlayerView.class);
    target.swipeBackLayout = Utils.findRequiredViewAsType(source, R.id.swipe_back_layout, "field 'swipeBackLayout'", SwipeBackLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", LoadingProgress.class);
  }

  @Override
  public void unbind() {
    ExoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gifImageView = null;
    target.coverImageView = null;
    target.mediaController = null;
    target.simpleExoPlayerView = null;
    target.swipeBackLayout = null;
    target.toolbar = null;
    target.loadingProgress = null;
  }
}
