/*
 * Connects SubmitCrosspostFragment's three view fields to views found by id in the inflated
 * layout, on top of the parent class's bindings, and clears them again on unbind.
 */
package com.melvevo.reddit.ui.submit.v2;

import android.view.View;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.CrosspostSubmissionView;

public class SubmitCrosspostFragment_ViewBinding extends SubmitAbsctractFragment_ViewBinding {
  private SubmitCrosspostFragment target;

  public SubmitCrosspostFragment_ViewBinding(SubmitCrosspostFragment target, View source) {
    super(target, source);

    this.target = target;

    target.disableClickView = Utils.findRequiredView(source, R.id.disable_click_view, "field 'disableClickView'");
    target.submissionView = Utils.findRequiredView(source, R.id.submission, "field 'submissionView'");
    target.crosspostSubmissionView = Utils.findRequiredViewAsType(source, R.id.crosspost_view, "field 'crosspostSubmissionView'", CrosspostSubmissionView.class);
  }

  @Override
  public void unbind() {
    SubmitCrosspostFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disableClickView = null;
    target.submissionView = null;
    target.crosspostSubmissionView = null;

    // The subclass fields are cleared first, and then the parent releases its own bindings.
    super.unbind();
  }
}
