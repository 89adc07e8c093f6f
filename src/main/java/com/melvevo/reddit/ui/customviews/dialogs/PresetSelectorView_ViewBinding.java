/*
 * Wires a PresetSelectorView to view_preset_selector. The constructor fills the required
 * recyclerview and empty_view fields, and unbind clears both fields and its reference to the
 * target, once only.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;

public class PresetSelectorView_ViewBinding implements Unbinder {
  private PresetSelectorView target;

  public PresetSelectorView_ViewBinding(PresetSelectorView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an EmptyRecyclerView;
    // the same holds for the text view below.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    PresetSelectorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
