/*
 * Puts a filter row's text view and remove button into its view holder, and clears them again. The
 * constructor finds both views by id in the given row and fails if either is missing or has the
 * wrong type. unbind nulls both fields and may run only once.
 */
package com.melvevo.reddit.ui.preferences;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class FilterPreference$StringsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FilterPreference.StringsAdapter.MyViewHolder holder;

  public FilterPreference$StringsAdapter$MyViewHolder_ViewBinding(
      FilterPreference.StringsAdapter.MyViewHolder target, View source) {
    this.holder = target;

    target.filterText = Utils.findRequiredViewAsType(source, R.id.filter_item_text, "field 'filterText'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.filter_item_remove, "field 'removeButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FilterPreference.StringsAdapter.MyViewHolder target = holder;
    // A second unbind finds holder already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.filterText = null;
    target.removeButton = null;
  }
}
