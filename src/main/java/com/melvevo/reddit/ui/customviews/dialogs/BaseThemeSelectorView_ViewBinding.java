/*
 * Connects the RecyclerView found under the recycler_view id in the source layout to the
 * recyclerView field of a BaseThemeSelectorView, and clears it on unbind.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class BaseThemeSelectorView_ViewBinding implements Unbinder {
  private BaseThemeSelectorView target;

  public BaseThemeSelectorView_ViewBinding(BaseThemeSelectorView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseThemeSelectorView target = this.target;
    // Unbinding works once: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
