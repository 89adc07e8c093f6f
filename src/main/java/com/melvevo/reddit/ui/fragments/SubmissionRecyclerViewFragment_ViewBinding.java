/*
 * Binds SubmissionRecyclerViewFragment's views. The constructor finds the recycler view, the swipe
 * refresh layout and the empty state view inside the source view, and assigns each to the
 * fragment's matching field. It also wires the retry button so that a click calls onRefresh.
 * unbind clears the same fields and removes the click listener.
 */
package com.melvevo.reddit.ui.fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;

public class SubmissionRecyclerViewFragment_ViewBinding implements Unbinder {
    private SubmissionRecyclerViewFragment target;

    private View refreshView;

    public SubmissionRecyclerViewFragment_ViewBinding(final SubmissionRecyclerViewFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.story_recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyStateView.class);

        View view = Utils.findRequiredView(source, R.id.button_retry, "method 'onRefresh'");
        // The button is kept in refreshView only so that unbind can detach its listener later.
        refreshView = view;
        // A debouncing listener collapses rapid repeated taps, so a burst of clicks on retry
        // triggers onRefresh once rather than starting several refreshes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRefresh();
            }
        });
    }

    @Override
    public void unbind() {
        SubmissionRecyclerViewFragment target = this.target;
        // target doubles as the bound flag, so a second unbind call fails here instead of touching
        // fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mEmptyView = null;

        // Removing the listener drops the anonymous class's captured reference to the fragment.
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
