/*
 * Attaches ThingSelectorView's recyclerView field to the recycler_view view in the given source
 * view, and clears that field again on unbind.
 */
package com.melvevo.reddit.ui.customviews.dialogs.generic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class ThingSelectorView_ViewBinding implements Unbinder {
  private ThingSelectorView target;

  public ThingSelectorView_ViewBinding(ThingSelectorView target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ThingSelectorView target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
