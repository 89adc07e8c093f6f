/*
 * Binds MainActivity's spinner and clickable view from a root view after the base bindings, and
 * clears both on unbind. A missing spinner fails the binding, while the clickable view may stay
 * null; a second unbind throws.
 */
package com.melvevo.reddit.ui.submissions.subreddit;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class MainActivity_ViewBinding extends SubredditBaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
    target.clickableView = source.findViewById(R.id.clickable_view);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.clickableView = null;

    super.unbind();
  }
}
