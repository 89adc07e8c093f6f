/*
 * Assigns the fragment's bound view fields from the inflated layout and wires the empty-state
 * refresh button to onRefresh, with repeat clicks debounced. ButterKnife.bind in onCreateView
 * creates this object and returns it as the Unbinder that onDestroyView calls. Each lookup is
 * required, so a missing view fails at bind time. unbind works once: it clears target, and a
 * second call throws.
 */
package com.melvevo.reddit.ui.messages.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class ContributionListFragment_ViewBinding implements Unbinder {
  private ContributionListFragment target;

  private View refreshButtonView;

  public ContributionListFragment_ViewBinding(final ContributionListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_contributions, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyStateView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressView.class);
    view = Utils.findRequiredView(source, R.id.emptyRefreshButton, "method 'onRefresh'");
    refreshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
  }

  @Override
  public void unbind() {
    ContributionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.progressView = null;

    // Removes the click listener so the button no longer calls into the fragment once unbound.
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
  }
}
