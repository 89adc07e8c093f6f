/*
 * Extends the base fragment's binding. After the parent constructor binds its own views, this one
 * looks up the video fragment's pick buttons, preview containers, progress views, GIF switch,
 * player view and control view by resource id and stores them in the fragment's fields. unbind
 * sets the same fields back to null before handing off to the parent's unbind.
 */
package com.melvevo.reddit.ui.submit.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;

public class SubmitGfycatVideoFragment_ViewBinding extends SubmitAbsctractFragment_ViewBinding {
  private SubmitGfycatVideoFragment target12;

  public SubmitGfycatVideoFragment_ViewBinding(SubmitGfycatVideoFragment target12,
      View source) {
    // The parent binds first, so the base fragment's views are set before these lookups run.
    super(target12, source);

    this.target12 = target12;

    target12.imageButtonsWrapper = Utils.findRequiredViewAsType(source, R.id.add_image_buttons, "field 'imageButtonsWrapper'", ViewGroup.class);
    target12.imageContainer = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'imageContainer'", ViewGroup.class);
    target12.clearImageButton = Utils.findRequiredView(source, R.id.remove_image_button, "field 'clearImageButton'");
    target12.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.loading_progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
    target12.loadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingText'", TextView.class);
    target12.cameraButton = Utils.findRequiredViewAsType(source, R.id.action_camera, "field 'cameraButton'", ImageButton.class);
    target12.galleryButton = Utils.findRequiredViewAsType(source, R.id.action_gallery, "field 'galleryButton'", ImageButton.class);
    target12.gifSwitchContainer = Utils.findRequiredViewAsType(source, R.id.gif_upload_switch_container, "field 'gifSwitchContainer'", ViewGroup.class);
    target12.gifSwitch = Utils.findRequiredViewAsType(source, R.id.gif_switch, "field 'gifSwitch'", SwitchCompat.class);
    target12.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'simpleExoPlayerView'", PlayerView.class);
    target12.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", PlayerControlView.class);
  }

  @Override
  public void unbind() {
    SubmitGfycatVideoFragment target12 = this.target12;
    // A second unbind fails here, because the first call sets target12 to null.
    if (target12 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target12 = null;

    target12.imageButtonsWrapper = null;
    target12.imageContainer = null;
    target12.clearImageButton = null;
    target12.mProgressWheel = null;
    target12.loadingText = null;
    target12.cameraButton = null;
    target12.galleryButton = null;
    target12.gifSwitchContainer = null;
    target12.gifSwitch = null;
    target12.simpleExoPlayerView = null;
    target12.mediaController = null;

    // Runs after the subclass fields are cleared, so the parent clears its own views last.
    super.unbind();
  }
}
