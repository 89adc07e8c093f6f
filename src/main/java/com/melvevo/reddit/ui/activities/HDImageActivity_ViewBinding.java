/*
 * Connects HDImageActivity's scale image view field to the inflated layout and clears it again on
 * unbind.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melvevo.reddit.R;

public class HDImageActivity_ViewBinding implements Unbinder {
  private HDImageActivity target;

  public HDImageActivity_ViewBinding(HDImageActivity target, View source) {
    this.target = target;

    target.mScaleImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mScaleImageView'", SubsamplingScaleImageView.class);
  }

  @Override
  public void unbind() {
    HDImageActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScaleImageView = null;
  }
}
