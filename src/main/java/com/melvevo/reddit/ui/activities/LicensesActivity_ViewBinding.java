/*
 * Binds the LicensesActivity's link text view on top of the toolbar bindings from the superclass.
 * unbind() nulls that field and then delegates upward; it throws if called twice.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;

public class LicensesActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private LicensesActivity target;

  public LicensesActivity_ViewBinding(LicensesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.linkTextView = Utils.findRequiredViewAsType(source, R.id.linkTextView, "field 'linkTextView'", LinkTextView.class);
  }

  @Override
  public void unbind() {
    LicensesActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the target first makes a repeated unbind() hit the exception above.
    this.target = null;

    target.linkTextView = null;

    super.unbind();
  }
}
