/*
 * Binds StateSubmissionView's header, summary and details views, all three required, and clears
 * them on unbind, which may run only once.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class StateSubmissionView_ViewBinding implements Unbinder {
  private StateSubmissionView target;

  /**
   * Each lookup throws if its id is missing from the layout or names a view of a different type.
   */
  public StateSubmissionView_ViewBinding(StateSubmissionView target, View view) {
    this.target = target;

    target.headerText = Utils.findRequiredViewAsType(view, R.id.header_text, "field 'headerText'", TextView.class);
    target.summaryText = Utils.findRequiredViewAsType(view, R.id.summary_text, "field 'summaryText'", TextView.class);
    target.view = Utils.findRequiredViewAsType(view, R.id.details_layout, "field 'view'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    StateSubmissionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail at the check above.
    this.target = null;

    target.headerText = null;
    target.summaryText = null;
    target.view = null;
  }
}
