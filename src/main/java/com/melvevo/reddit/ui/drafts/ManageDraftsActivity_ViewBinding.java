/*
 * Connects ManageDraftsActivity's fields to views in its layout and wires the reload button to
 * onRefresh, then undoes both on unbind. Required lookups throw if the view is missing, so of the
 * bound fields only progressView, which is found optionally, can be null in the activity.
 */
package com.melvevo.reddit.ui.drafts;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class ManageDraftsActivity_ViewBinding implements Unbinder {
    private ManageDraftsActivity target;

    /**
     * Kept so that unbind can remove the click listener installed here.
     */
    private View refreshButton;

    public ManageDraftsActivity_ViewBinding(ManageDraftsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mAddFab = Utils.findRequiredViewAsType(source, R.id.add_fab, "field 'mAddFab'", FloatingActionButton.class);
        target.progressView = Utils.findOptionalViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressView.class);
        target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyStateView'", EmptyStateView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        // The reload button has no field in the activity; it is looked up only to attach the click
        // handler.
        view = Utils.findRequiredView(source, R.id.reload_button, "method 'onRefresh'");
        refreshButton = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so
        // a quick double tap starts one load.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefresh();
            }
        });
    }

    @Override
    public void unbind() {
        ManageDraftsActivity target = this.target;
        // Calling unbind twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mAddFab = null;
        target.progressView = null;
        target.emptyStateView = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;

        // Removing the listener drops its reference to the activity, which the listener holds
        // through target.
        refreshButton.setOnClickListener(null);
        refreshButton = null;
    }
}
