/*
 * Fills SiteFragment's progress, title and sidebar view fields from its inflated layout, and
 * clears them when the fragment unbinds in onDestroyView.
 */
package com.melvevo.lemmy.ui.instance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class SiteFragment_ViewBinding implements Unbinder {
  private SiteFragment target;

  public SiteFragment_ViewBinding(SiteFragment target, View source) {
    this.target = target;

    // All three lookups are required, so a layout missing any of these ids throws at bind time.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressView.class);
    target.siteTitleTv = Utils.findRequiredViewAsType(source, R.id.subreddit_title, "field 'siteTitleTv'", TextView.class);
    target.sidebarTv = Utils.findRequiredViewAsType(source, R.id.subreddit_description, "field 'sidebarTv'", LinkTextView.class);
  }

  @Override
  public void unbind() {
    SiteFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.siteTitleTv = null;
    target.sidebarTv = null;
  }
}
