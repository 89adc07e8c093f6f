/*
 * Connects each of SubmitImageFragment's six view fields to its view in the inflated layout, after
 * the superclass binding has filled the inherited fields. unbind nulls the same fields and then
 * hands off to the parent binding.
 */
package com.melvevo.reddit.ui.submit.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class SubmitImageFragment_ViewBinding extends SubmitAbsctractFragment_ViewBinding {
  /**
   * Held only until unbind; a null value marks the bindings as released.
   */
  private SubmitImageFragment target;

  public SubmitImageFragment_ViewBinding(SubmitImageFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name is used in that error message.
    target.imageButtonsWrapper = Utils.findRequiredViewAsType(source, R.id.layout_image_buttons, "field 'imageButtonsWrapper'", ViewGroup.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.layout_submit_image, "field 'imageContainer'", ViewGroup.class);
    target.clearImageButton = Utils.findRequiredView(source, R.id.button_submit_image_clear, "field 'clearImageButton'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_submit_image, "field 'imageView'", ImageView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.button_image_camera, "field 'cameraButton'", ImageButton.class);
    target.galleryButton = Utils.findRequiredViewAsType(source, R.id.button_image_gallery, "field 'galleryButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SubmitImageFragment target = this.target;
    // Calling unbind a second time fails fast instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonsWrapper = null;
    target.imageContainer = null;
    target.clearImageButton = null;
    target.imageView = null;
    target.cameraButton = null;
    target.galleryButton = null;

    // This class's fields are released first, then the parent's.
    super.unbind();
  }
}
