/*
 * Binds ImageActivity's photo view, toolbar, subsampling view, swipe-back layout and progress view
 * from a source view, and unbind sets them back to null. This set has a toolbar where the
 * ImageActivity2 binding has an action menu, a bottom sheet and an info button.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.CustomPhotoView;
import com.melvevo.reddit.ui.customviews.LoadingProgress;

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing or the view has another type, so the layout must hold
    // all five.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", CustomPhotoView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'scaleImageView'", SubsamplingScaleImageView.class);
    target.swipeBackLayout = Utils.findRequiredViewAsType(source, R.id.swipe_back_layout, "field 'swipeBackLayout'", SwipeBackLayout.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", LoadingProgress.class);
  }

  @Override
  public void unbind() {
    ImageActivity target = this.target;
    // Only one unbind is allowed; the target reference is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.toolbar = null;
    target.scaleImageView = null;
    target.swipeBackLayout = null;
    target.loadingProgress = null;
  }
}
