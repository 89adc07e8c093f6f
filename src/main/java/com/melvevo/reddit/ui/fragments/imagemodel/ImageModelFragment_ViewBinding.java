/*
 * Connects the layout's views to the fields of an ImageModelFragment and disconnects them again.
 * The constructor looks up each view by id in the source view and assigns it to the matching
 * field. unbind() sets every one of those fields back to null, and it works only once.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.CustomPhotoView;
import com.melvevo.reddit.ui.customviews.LoadingProgress;

public class ImageModelFragment_ViewBinding implements Unbinder {
  private ImageModelFragment target;

  public ImageModelFragment_ViewBinding(ImageModelFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain all of these ids except show_info_button.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", CustomPhotoView.class);
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scale_image_view, "field 'scaleImageView'", SubsamplingScaleImageView.class);
    target.swipeBackLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeBackLayout'", SwipeBackLayout.class);
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    target.infoView = Utils.findRequiredViewAsType(source, R.id.info_view, "field 'infoView'", ViewGroup.class);
    // This lookup is optional, so showInfoButton is null when the layout has no show_info_button,
    // and callers must check for null.
    target.showInfoButton = Utils.findOptionalViewAsType(source, R.id.show_info_button, "field 'showInfoButton'", ImageButton.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ImageButton.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", LoadingProgress.class);
  }

  @Override
  public void unbind() {
    ImageModelFragment target = this.target;
    // Calling unbind a second time fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds the destroyed view tree, so those
    // views can be released.
    target.photoView = null;
    target.scaleImageView = null;
    target.swipeBackLayout = null;
    target.bottomSheet = null;
    target.infoView = null;
    target.showInfoButton = null;
    target.playButton = null;
    target.loadingProgress = null;
  }
}
