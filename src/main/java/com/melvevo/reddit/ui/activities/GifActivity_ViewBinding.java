/*
 * Connects the bound view fields of GifActivity to the inflated layout and later clears them. The
 * constructor looks up each id in the source view, checks its type and stores it on the target,
 * and unbind releases those references again.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LoadingProgress;
import com.melvevo.reddit.ui.customviews.UniversalMediaController;
import com.melvevo.reddit.ui.customviews.UniversalVideoView;

import pl.droidsonroids.gif.GifImageView;

public class GifActivity_ViewBinding implements Unbinder {
  private GifActivity target;

  /**
   * Each lookup is required, so every id must be present in the inflated layout with a matching
   * type; the string names the field in the error raised when one is missing.
   */
  public GifActivity_ViewBinding(GifActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", UniversalVideoView.class);
    // This field is typed only as View, so it is looked up without a class check.
    target.videoCoverLayout = Utils.findRequiredView(source, R.id.layout_cover, "field 'videoCoverLayout'");
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifimageview, "field 'gifImageView'", GifImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeBackLayout = Utils.findRequiredViewAsType(source, R.id.swipe_back_layout, "field 'swipeBackLayout'", SwipeBackLayout.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress_view, "field 'loadingProgress'", LoadingProgress.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", UniversalMediaController.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    GifActivity target = this.target;
    // Unbind may run only once: the target reference is cleared first, so a second call throws
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.videoCoverLayout = null;
    target.gifImageView = null;
    target.toolbar = null;
    target.swipeBackLayout = null;
    target.loadingProgress = null;
    target.mediaController = null;
    target.coverImageView = null;
  }
}
