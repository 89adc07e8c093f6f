/*
 * Fills UserSelectorView's recyclerView field by finding user_recycler_view in source as a
 * RecyclerView, and unbind nulls it once, throwing if called a second time.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class UserSelectorView_ViewBinding implements Unbinder {
  private UserSelectorView target;

  public UserSelectorView_ViewBinding(UserSelectorView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserSelectorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
