/*
 * Wires a PersonSelectorView to its inflated layout. The recyclerview field is looked up with the
 * same numeric id used on its @BindView, and unbind clears it once.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PersonSelectorView_ViewBinding implements Unbinder {
  private PersonSelectorView target;

  public PersonSelectorView_ViewBinding(PersonSelectorView target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362988, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonSelectorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
