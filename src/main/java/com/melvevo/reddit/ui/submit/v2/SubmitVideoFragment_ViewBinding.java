/*
 * Binds SubmitVideoFragment's annotated fields to views in the inflated layout, after the
 * superclass binding has run. unbind clears them again. It must be unbound only once per binding.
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

public class SubmitVideoFragment_ViewBinding extends SubmitAbsctractFragment_ViewBinding {
    private SubmitVideoFragment target;

    /**
     * Each lookup uses findRequiredView(AsType), which throws if the id is missing or the view has
     * another type. The quoted field name only appears in that error message.
     */
    public SubmitVideoFragment_ViewBinding(SubmitVideoFragment target, View source) {
        super(target, source);
        this.target = target;
        target.imageButtonsWrapper = Utils.findRequiredViewAsType(source, R.id.wrapper_buttons_image, "field 'imageButtonsWrapper'", ViewGroup.class);
        target.imageContainer = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'imageContainer'", ViewGroup.class);
        target.clearImageButton = Utils.findRequiredView(source, R.id.button_remove_image, "field 'clearImageButton'");
        target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
        target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingText'", TextView.class);
        target.cameraButton = Utils.findRequiredViewAsType(source, R.id.button_camera, "field 'cameraButton'", ImageButton.class);
        target.galleryButton = Utils.findRequiredViewAsType(source, R.id.button_gallery, "field 'galleryButton'", ImageButton.class);
        target.gifSwitchContainer = Utils.findRequiredViewAsType(source, R.id.gif_switch_container, "field 'gifSwitchContainer'", ViewGroup.class);
        target.gifSwitch = Utils.findRequiredViewAsType(source, R.id.gif_switch, "field 'gifSwitch'", SwitchCompat.class);
        target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.exoplayer, "field 'simpleExoPlayerView'", PlayerView.class);
        target.mediaController = Utils.findRequiredViewAsType(source, R.id.mediacontroller, "field 'mediaController'", PlayerControlView.class);
    }

    /**
     * target is cleared first, so a second unbind reaches the else branch and throws; super.unbind
     * runs only on the first call.
     */
    @Override
    public void unbind() {
        SubmitVideoFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.imageButtonsWrapper = null;
            target.imageContainer = null;
            target.clearImageButton = null;
            target.mProgressWheel = null;
            target.loadingText = null;
            target.cameraButton = null;
            target.galleryButton = null;
            target.gifSwitchContainer = null;
            target.gifSwitch = null;
            target.simpleExoPlayerView = null;
            target.mediaController = null;
            super.unbind();
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
