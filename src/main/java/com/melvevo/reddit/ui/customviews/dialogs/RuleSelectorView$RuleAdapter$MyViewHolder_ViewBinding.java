/*
 * The constructor looks up the required short-name text view in the row and then throws a
 * NullPointerException, so it never returns a binding. unbind always throws the already-cleared
 * error.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class RuleSelectorView$RuleAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public RuleSelectorView$RuleAdapter$MyViewHolder_ViewBinding(RuleSelectorView$RuleAdapter$MyViewHolder target,
      View source) {
    // The holder has no field to receive this view
    TextView shortNameTv = Utils.findRequiredViewAsType(source, R.id.text_short_name, "field 'shortNameTv'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
