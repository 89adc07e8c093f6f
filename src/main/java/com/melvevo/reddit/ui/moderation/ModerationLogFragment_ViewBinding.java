/*
 * Connects a ModerationLogFragment to its layout. The recycler, swipe layout, empty view and
 * progress view go into its fields, and the refresh button's debounced clicks call onRefresh.
 * unbind clears all of these, and a second call fails because the fragment reference is already
 * gone.
 */
package com.melvevo.reddit.ui.moderation;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class ModerationLogFragment_ViewBinding implements Unbinder {
  private ModerationLogFragment target;

  private View refreshButton;

  public ModerationLogFragment_ViewBinding(final ModerationLogFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyStateView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressView.class);
    // Only the button's reference is kept, so that unbind can detach the listener. The description
    // string identifies the binding in the error raised when the id is absent.
    refreshButton = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefresh'");
    refreshButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRefresh();
      }
    });
  }

  @Override
  public void unbind() {
    ModerationLogFragment target = this.target;
    // Nulling the target before clearing fields makes a repeated unbind throw instead of acting on
    // a stale reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.progressView = null;

    // Detaching the listener removes the button's path to the fragment after unbinding.
    refreshButton.setOnClickListener(null);
    refreshButton = null;
  }
}
