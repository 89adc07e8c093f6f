/*
 * Looks up the list, refresh layout, empty view and progress view in the inflated fragment layout
 * and stores them in the fragment's fields, then nulls them again on unbind. Each lookup throws if
 * the id is missing or the view has another type. It implements Unbinder directly, so unlike the
 * activity binding it has no parent to clear.
 */
package com.melvevo.lemmy.ui.notifications;

import com.melvevo.reddit.R;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class NotificationsFragment_ViewBinding implements Unbinder {
    private NotificationsFragment fragment;

    public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
        this.fragment = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", EmptyRecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.list_empty, "field 'mEmptyView'", EmptyStateView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressView'", ProgressView.class);
    }

    @Override
    public void unbind() {
        NotificationsFragment target = this.fragment;
        // Unbinding twice throws, because the first call clears the fragment reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mEmptyView = null;
        target.progressView = null;
    }
}
