/*
 * ButterKnife binding for SearchFragment. The constructor finds the four required views in the
 * inflated layout and writes them into the fragment's fields, and unbind clears them again.
 * ButterKnife.bind in onCreateView creates it.
 */
package com.melvevo.lemmy.ui.search;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if its view is absent or has the wrong
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362988, "field 'recyclerView'", EmptyRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131363337, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, 2131362294, "field 'mEmptyView'", EmptyStateView.class);
    target.progressView = Utils.findRequiredViewAsType(source, 2131362973, "field 'progressView'", ProgressView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.progressView = null;
  }
}
