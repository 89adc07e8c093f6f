/*
 * Binds the contribution list fragment's recycler view, swipe refresh layout, empty state view and
 * progress view, and routes clicks on the empty view's refresh button to target.onRefresh().
 * Unlike the activity binding, it implements Unbinder directly, with no superclass binding. unbind
 * clears the fields and detaches the click listener.
 */
package com.melvevo.reddit.ui.profile;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class UserContributionListFragment_ViewBinding implements Unbinder {
  private UserContributionListFragment target;

  private View refreshView;

  @UiThread
  public UserContributionListFragment_ViewBinding(final UserContributionListFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyStateView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressView.class);
    // The refresh button is looked up as a plain View, because only its click listener is needed.
    // It is kept in refreshView so unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.btn_empty_view_refresh, "method 'onRefresh'");
    refreshView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // refreshes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
  }

  @Override
  public void unbind() {
    UserContributionListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.progressView = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // cannot call onRefresh on an unbound fragment.
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
