/*
 * Extends the submission view holder binding with the video-specific views of
 * VideoSubmissionViewHolder: the player view, GIF view, visibility container, player controls,
 * progress bar and play button. The base submission binding runs first, and unbind clears these
 * fields before calling the base unbind. Every lookup uses findOptionalViewAsType, so a layout
 * that lacks one of these IDs leaves that field null instead of failing. This is why the holder
 * null-checks most of these views before using them.
 */
package com.melvevo.reddit.ui.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder_ViewBinding;
import com.melvevo.reddit.ui.customviews.DelayedProgress;
import com.melvevo.reddit.ui.customviews.exoplayer.MyPlayerControlView;

import pl.droidsonroids.gif.GifImageView;

public class UserContributionListVideoFragment$VideoAdapter$VideoSubmissionViewHolder_ViewBinding extends SubmissionViewHolder_ViewBinding {
  private UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder target;

  @UiThread
  public UserContributionListVideoFragment$VideoAdapter$VideoSubmissionViewHolder_ViewBinding(UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    // The player view, GIF view, controls, progress bar and play button are later reached only
    // through null checks. visibilityContainer is not null-checked: it is passed straight into the
    // visibility calculation.
    target.simpleExoPlayerView = Utils.findOptionalViewAsType(source, R.id.simpleExoPlayerView, "field 'simpleExoPlayerView'", PlayerView.class);
    target.gifImageView = Utils.findOptionalViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.visibilityContainer = Utils.findOptionalViewAsType(source, R.id.visibility_container, "field 'visibilityContainer'", ViewGroup.class);
    target.mediaController = Utils.findOptionalViewAsType(source, R.id.exo_controller, "field 'mediaController'", MyPlayerControlView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar_video, "field 'progressBar'", DelayedProgress.class);
    target.playButton = Utils.findOptionalViewAsType(source, R.id.play_button, "field 'playButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes a repeated unbind throw rather than pass.
    this.target = null;

    target.simpleExoPlayerView = null;
    target.gifImageView = null;
    target.visibilityContainer = null;
    target.mediaController = null;
    target.progressBar = null;
    target.playButton = null;

    super.unbind();
  }
}
