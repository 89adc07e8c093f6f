/*
 * Connects FilterPreference's list, text box and add button to views found by id in the dialog
 * layout, and later detaches them. Each lookup fails if its view is missing or has the wrong type.
 * unbind clears the three fields and throws if called a second time.
 */
package com.melvevo.reddit.ui.preferences;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class FilterPreference_ViewBinding implements Unbinder {
  private FilterPreference target;

  public FilterPreference_ViewBinding(FilterPreference target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filters_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.addEditText = Utils.findRequiredViewAsType(source, R.id.filters_edit_text, "field 'addEditText'", EditText.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.filters_add_button, "field 'addButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FilterPreference target = this.target;
    // The target reference is cleared before the fields, so any later unbind sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addEditText = null;
    target.addButton = null;
  }
}
