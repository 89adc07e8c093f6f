/*
 * Binds the crosspost screen's toolbar, send button and submission preview into a
 * SubmitCrosspostActivity and nulls them on unbind. Each lookup is required, so a missing id makes
 * construction throw. The preview is taken as a plain View without a type check. A second unbind
 * throws, because the first one clears the target.
 */
package com.melvevo.reddit.ui.submit;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;

public class SubmitCrosspostActivity_ViewBinding implements Unbinder {
  private SubmitCrosspostActivity target;

  public SubmitCrosspostActivity_ViewBinding(SubmitCrosspostActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sendFab = Utils.findRequiredViewAsType(source, R.id.send_fab, "field 'sendFab'", FloatingActionButton.class);
    target.submissionView = Utils.findRequiredView(source, R.id.submission, "field 'submissionView'");
  }

  @Override
  public void unbind() {
    SubmitCrosspostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.sendFab = null;
    target.submissionView = null;
  }
}
