/*
 * Looks up a required recycler view in the source view and then throws, so the binding is never
 * completed. unbind always throws the already-cleared error without touching any target.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubscriptionSelectorView_ViewBinding implements Unbinder {
  public SubscriptionSelectorView_ViewBinding(SubscriptionSelectorView target, View source) {
    // The view has no field to receive this recycler view
    RecyclerView recyclerView = Utils.findRequiredViewAsType(source, 2131362988, "field 'mRecyclerView'", RecyclerView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
