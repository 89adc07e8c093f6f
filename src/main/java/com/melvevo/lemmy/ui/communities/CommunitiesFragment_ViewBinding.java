/*
 * Binds CommunitiesFragment's list, refresh layout, empty view and spinner to their ids in the
 * inflated view. The fragment keeps the returned Unbinder and calls unbind in onDestroyView, which
 * nulls the four fields so later code can see that the views are gone.
 */
package com.melvevo.lemmy.ui.communities;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class CommunitiesFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which also marks the bindings as cleared.
     */
    private CommunitiesFragment target;

    public CommunitiesFragment_ViewBinding(CommunitiesFragment target, View source) {

        this.target = target;

        // Each lookup throws if the id is absent from the inflated view or its view has a
        // different type, so the fragment layout must contain all four ids.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerView'", EmptyRecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swp, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyStateView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressView.class);

    }

    @Override
    public void unbind() {

        CommunitiesFragment target = this.target;

        // A repeated unbind throws, so onDestroyView must call it only once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // After this, the fragment's null checks on these fields are what keep late callbacks from
        // touching the old views.
        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mEmptyView = null;
        target.progressView = null;

    }
}
