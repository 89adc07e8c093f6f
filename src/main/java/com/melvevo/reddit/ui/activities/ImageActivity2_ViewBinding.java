/*
 * Connects ImageActivity2's seven view fields to views found by id in the given source view, and
 * clears them again. The constructor fails when any view is missing or has the wrong type, and
 * unbind sets every field to null and may be called only once.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.ActionMenuView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.CustomPhotoView;
import com.melvevo.reddit.ui.customviews.LoadingProgress;

public class ImageActivity2_ViewBinding implements Unbinder {
  private ImageActivity2 target;

  public ImageActivity2_ViewBinding(ImageActivity2 target, View source) {
    this.target = target;

    // The quoted field name appears in the error when the lookup fails.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", CustomPhotoView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", FrameLayout.class);
    target.showInfoButton = Utils.findRequiredViewAsType(source, R.id.btn_show_info, "field 'showInfoButton'", ImageButton.class);
    target.actionMenu = Utils.findRequiredViewAsType(source, R.id.actionmenu, "field 'actionMenu'", ActionMenuView.class);
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'scaleImageView'", SubsamplingScaleImageView.class);
    target.swipeBackLayout = Utils.findRequiredViewAsType(source, R.id.swipe_back_layout, "field 'swipeBackLayout'", SwipeBackLayout.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", LoadingProgress.class);
  }

  @Override
  public void unbind() {
    ImageActivity2 target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later call fails the check
    // above.
    this.target = null;

    target.photoView = null;
    target.bottomSheet = null;
    target.showInfoButton = null;
    target.actionMenu = null;
    target.scaleImageView = null;
    target.swipeBackLayout = null;
    target.loadingProgress = null;
  }
}
