/*
 * Wires a GalnoniaSelectorView to its inflated layout. The constructor stores the recyclerview
 * view in the target's field, and unbind clears both that field and this binding's own reference
 * to the target.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class GalnoniaSelectorView_ViewBinding implements Unbinder {
  private GalnoniaSelectorView target;

  public GalnoniaSelectorView_ViewBinding(GalnoniaSelectorView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GalnoniaSelectorView target = this.target;
    // Because target is nulled below, a second unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
