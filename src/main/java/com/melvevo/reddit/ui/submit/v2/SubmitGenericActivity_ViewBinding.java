/*
 * Binds the toolbar and send button of a SubmitGenericActivity from a root view into the
 * activity's fields. unbind sets those fields back to null.
 */
package com.melvevo.reddit.ui.submit.v2;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;

public class SubmitGenericActivity_ViewBinding implements Unbinder {
  private SubmitGenericActivity target;

  public SubmitGenericActivity_ViewBinding(SubmitGenericActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sendFab = Utils.findRequiredViewAsType(source, R.id.send_fab, "field 'sendFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    SubmitGenericActivity target = this.target;
    // A second unbind call fails here, because the first call sets the target reference to null
    // just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.sendFab = null;
  }
}
