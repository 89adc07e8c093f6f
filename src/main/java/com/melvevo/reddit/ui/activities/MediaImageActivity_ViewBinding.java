/*
 * Binds MediaImageActivity's three view fields by id in the source view after the parent binding
 * has run, and clears them again on unbind.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;

import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.CustomPhotoView;
import com.melvevo.reddit.ui.customviews.LoadingProgress;

public class MediaImageActivity_ViewBinding extends MediaActivity_ViewBinding {
  private MediaImageActivity target;

  public MediaImageActivity_ViewBinding(MediaImageActivity target, View source) {
    // The parent binds the shared fields first; this class adds only the image-specific views.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, so a
    // layout without these views fails at bind time.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", CustomPhotoView.class);
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scale_image_view, "field 'scaleImageView'", SubsamplingScaleImageView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", LoadingProgress.class);
  }

  @Override
  public void unbind() {
    MediaImageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.scaleImageView = null;
    target.loadingProgress = null;

    // The parent's fields are cleared after this class's own fields.
    super.unbind();
  }
}
