/*
 * Connects FeedFragment's annotated view fields to views found by id under the view passed in from
 * onViewCreated. The constructor fills each field, and unbind nulls them all and drops the
 * fragment reference. Every lookup except the progress view is required and throws when its id is
 * missing or has another type. A second unbind throws instead of clearing twice.
 */
package com.melvevo.reddit.ui.submissions.feed;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarMulti = Utils.findRequiredViewAsType(source, R.id.toolbar_multi, "field 'toolbarMulti'", TextView.class);
    target.toolbarSubtitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'toolbarSubtitle'", TextView.class);
    // The one optional lookup, giving null instead of throwing when the layout has no progress
    // view.
    target.progressView = Utils.findOptionalViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    // Guards against unbinding twice; target is cleared on the next line so any later call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarMulti = null;
    target.toolbarSubtitle = null;
    target.progressView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
