/*
 * Binds the views of ExoFragment's layout into the fragment's fields and releases them again. The
 * constructor first lets the base binding attach the shared views, then looks up each required
 * view in the inflated source view and assigns it. Each lookup fails at bind time if its id is
 * missing or has the wrong type, and the quoted field name appears in the error. unbind reverses
 * this and may run only once per binding.
 */
package com.melvevo.reddit.ui.fragments.type;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.melvevo.reddit.R;

import pl.droidsonroids.gif.GifImageView;

public class ExoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ExoFragment target;

  /**
   * The target is stored so that unbind can find the same fragment later. Lookups run in the order
   * the fields are declared.
   */
  public ExoFragment_ViewBinding(ExoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ImageButton.class);
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'simpleExoPlayerView'", PlayerView.class);
    target.videoCoverLayout = Utils.findRequiredView(source, R.id.videoCoverLayout, "field 'videoCoverLayout'");
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.size_text_view, "field 'sizeTextView'", TextView.class);
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentage_text_view, "field 'percentageTextView'", TextView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover_image_view, "field 'coverImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
    target.volumeButton = Utils.findRequiredViewAsType(source, R.id.mute_button, "field 'volumeButton'", ImageButton.class);
  }

  /**
   * Clearing this.target before nulling the fields makes a second call hit the
   * IllegalStateException. The fragment's own fields are cleared first, and then the base binding
   * clears the shared ones.
   */
  @Override
  public void unbind() {
    ExoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playButton = null;
    target.simpleExoPlayerView = null;
    target.videoCoverLayout = null;
    target.gifImageView = null;
    target.sizeTextView = null;
    target.percentageTextView = null;
    target.coverImageView = null;
    target.progressBar = null;
    target.volumeButton = null;

    super.unbind();
  }
}
