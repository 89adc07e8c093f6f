/*
 * Connects ListMediaFragment's four view fields to the inflated layout and clears them again
 * later. The constructor resolves each id with findRequiredViewAsType, which throws if the view is
 * missing; unbind nulls every field and the stored target.
 */
package com.melvevo.lemmy.ui.media;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class ListMediaFragment_ViewBinding implements Unbinder {
  private ListMediaFragment target;

  /**
   * source must be the fragment's inflated root view, and it must contain all four ids.
   */
  public ListMediaFragment_ViewBinding(ListMediaFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.items_recycler_view, "field 'recyclerView'", EmptyRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_state_view, "field 'mEmptyView'", EmptyStateView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.loading_progress_view, "field 'progressView'", ProgressView.class);
  }

  @Override
  public void unbind() {
    ListMediaFragment target = this.target;
    // Because the target is cleared first, a second unbind fails at once instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.progressView = null;
  }
}
