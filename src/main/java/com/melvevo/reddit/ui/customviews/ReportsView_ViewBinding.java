/*
 * Binds ReportsView's six view fields by id, and nulls them on unbind. Every lookup is required,
 * so a layout missing any id, or holding a view of another type under one, throws at bind time.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class ReportsView_ViewBinding implements Unbinder {
  private ReportsView target;

  @UiThread
  public ReportsView_ViewBinding(ReportsView target, View source) {
    this.target = target;

    target.reported = Utils.findRequiredViewAsType(source, R.id.reported, "field 'reported'", TextView.class);
    // The reporter and resolver must be PersonView instances in the layout, because the cast
    // checks their type.
    target.reporter = Utils.findRequiredViewAsType(source, R.id.reporter, "field 'reporter'", PersonView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.resolver = Utils.findRequiredViewAsType(source, R.id.resolver, "field 'resolver'", PersonView.class);
    target.resolved = Utils.findRequiredViewAsType(source, R.id.resolved, "field 'resolved'", TextView.class);
    target.resolveButton = Utils.findRequiredViewAsType(source, R.id.resolve_button, "field 'resolveButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ReportsView target = this.target;
    // The target is cleared just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This nulls each field, including reported, which ReportsView never writes to.
    target.reported = null;
    target.reporter = null;
    target.reason = null;
    target.resolver = null;
    target.resolved = null;
    target.resolveButton = null;
  }
}
