/*
 * Binds RedditMultiPreference's title and summary text views by id from the given view. Binding
 * fails if either view is missing or has the wrong type, and unbind clears both views again.
 */
package com.melvevo.reddit.ui.preferences;

import android.view.View;
import android.widget.TextView;

import com.melvevo.reddit.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RedditMultiPreference_ViewBinding implements Unbinder {
  private RedditMultiPreference target;

  public RedditMultiPreference_ViewBinding(RedditMultiPreference target, View view) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleTextView'", TextView.class);
    target.summaryTextView = Utils.findRequiredViewAsType(view, R.id.summary, "field 'summaryTextView'", TextView.class);
  }

  /**
   * target is set to null first, so a second call to unbind throws instead of running twice.
   */
  @Override
  public void unbind() {
    RedditMultiPreference target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.summaryTextView = null;
  }
}
