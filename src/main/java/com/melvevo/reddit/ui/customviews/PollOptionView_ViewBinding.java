/*
 * Links a PollOptionView's five fields to views under the source view. All five are required, so
 * the poll option layout must contain each id with a matching type. unbind drops the target first
 * and then clears the fields. Because of that order, calling unbind a second time throws
 * IllegalStateException.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class PollOptionView_ViewBinding implements Unbinder {
  private PollOptionView target;

  public PollOptionView_ViewBinding(PollOptionView target, View source) {
    this.target = target;

    // Each description string names the field, so a lookup failure reports which field could not
    // be bound.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.optionText = Utils.findRequiredViewAsType(source, R.id.poll_option, "field 'optionText'", TextView.class);
    target.optionTextResult = Utils.findRequiredViewAsType(source, R.id.poll_option_result, "field 'optionTextResult'", TextView.class);
    target.percentageTv = Utils.findRequiredViewAsType(source, R.id.poll_percentage, "field 'percentageTv'", TextView.class);
    target.votesTv = Utils.findRequiredViewAsType(source, R.id.poll_votes, "field 'votesTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PollOptionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.optionText = null;
    target.optionTextResult = null;
    target.percentageTv = null;
    target.votesTv = null;
  }
}
