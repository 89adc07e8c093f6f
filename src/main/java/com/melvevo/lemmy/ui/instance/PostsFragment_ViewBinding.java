/*
 * Looks up PostsFragment's four view fields in the inflated layout when constructed, and clears
 * them on unbind, which the fragment calls from onDestroyView.
 */
package com.melvevo.lemmy.ui.instance;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class PostsFragment_ViewBinding implements Unbinder {
  private PostsFragment target;

  public PostsFragment_ViewBinding(PostsFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws at bind time rather
    // than leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_submissions, "field 'recyclerView'", EmptyRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyStateView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressView.class);
  }

  @Override
  public void unbind() {
    PostsFragment target = this.target;
    // A second unbind throws. After the first, the target reference is dropped and the fragment is
    // no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.progressView = null;
  }
}
