/*
 * Connects the RecyclerView found under the recycler_view id in the source layout to the
 * recyclerView field of a BaseThemePreviewSelectorView, and clears that field again on unbind.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class BaseThemePreviewSelectorView_ViewBinding implements Unbinder {
  private BaseThemePreviewSelectorView target;

  public BaseThemePreviewSelectorView_ViewBinding(BaseThemePreviewSelectorView target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before the view field is cleared, so
    // a second unbind call finds null and throws instead of clearing twice.
    BaseThemePreviewSelectorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
