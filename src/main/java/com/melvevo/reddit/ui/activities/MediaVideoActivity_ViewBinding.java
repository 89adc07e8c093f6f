/*
 * Binds the six view fields MediaVideoActivity uses for web, ExoPlayer, GIF, cover image, progress
 * and playback controls by id after the parent binding runs, and clears them all on unbind so the
 * activity no longer holds those views.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LoadingProgress;

import pl.droidsonroids.gif.GifImageView;

public class MediaVideoActivity_ViewBinding extends MediaActivity_ViewBinding {
  private MediaVideoActivity target;

  public MediaVideoActivity_ViewBinding(MediaVideoActivity target, View source) {
    // Shared fields are bound by the parent first; only the video-specific views are looked up
    // here.
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is absent or has a different view type, so the layout must hold
    // all six views.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.exo_player_view, "field 'simpleExoPlayerView'", PlayerView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_image_view, "field 'gifImageView'", GifImageView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", LoadingProgress.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", PlayerControlView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover_image_view, "field 'coverImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaVideoActivity target = this.target;
    // Guards against unbinding twice; target is cleared before the fields so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.simpleExoPlayerView = null;
    target.gifImageView = null;
    target.loadingProgress = null;
    target.mediaController = null;
    target.coverImageView = null;

    // The parent clears its own fields last.
    super.unbind();
  }
}
