/*
 * Binds ManageSearchesActivity's toolbar and add-button fields from a view hierarchy and clears
 * them again on unbind. Both lookups are required, so a missing id fails during construction.
 */
package com.melvevo.reddit.ui.search.saved;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;

public class ManageSearchesActivity_ViewBinding implements Unbinder {
  private ManageSearchesActivity target;

  public ManageSearchesActivity_ViewBinding(ManageSearchesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mAddFab = Utils.findRequiredViewAsType(source, R.id.add_fab, "field 'mAddFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ManageSearchesActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mAddFab = null;
  }
}
