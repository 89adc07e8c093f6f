/*
 * Links a NavigateCommentView's six fields to views under the source view. All six are looked up
 * as required, so the layout must contain each id with a matching type. unbind nulls the target
 * reference and then every field. Because the target is cleared first, a second unbind throws
 * IllegalStateException rather than running twice.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class NavigateCommentView_ViewBinding implements Unbinder {
  private NavigateCommentView target;

  public NavigateCommentView_ViewBinding(NavigateCommentView target, View source) {
    this.target = target;

    // The ids are fixed by the layout that NavigateCommentView inflates, so renaming an id there
    // means changing it here as well.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.commentHolder = Utils.findRequiredViewAsType(source, R.id.comment_holder, "field 'commentHolder'", ViewGroup.class);
    target.upButton = Utils.findRequiredViewAsType(source, R.id.up_button, "field 'upButton'", ImageButton.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageButton.class);
    target.downButton = Utils.findRequiredViewAsType(source, R.id.down_button, "field 'downButton'", ImageButton.class);
    target.buttons = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'buttons'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    NavigateCommentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.commentHolder = null;
    target.upButton = null;
    target.closeButton = null;
    target.downButton = null;
    target.buttons = null;
  }
}
