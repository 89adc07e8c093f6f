/*
 * Binds the activity's views after the superclass has bound the toolbar, and wires the empty
 * view's refresh button to onRefresh. unbind undoes all of it.
 */
package com.melvevo.reddit.ui.subreddits;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;
import com.melvevo.reddit.ui.customviews.DelayAutoCompleteTextView;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class SearchSubredditActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private SearchSubredditActivity target;

    private View refreshView;

    public SearchSubredditActivity_ViewBinding(final SearchSubredditActivity target, View source) {
        super(target, source);

        this.target = target;

        // Required lookups throw if the id is missing. Only progressView is optional, which is why
        // the activity null-checks it.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_subreddits_recyclerview_v2, "field 'mRecyclerView'", EmptyRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.subreddit_empty_view_v2, "field 'mEmptyView'", EmptyStateView.class);
        target.progressView = Utils.findOptionalViewAsType(source, R.id.subreddit_full_loader_v2, "field 'progressView'", ProgressView.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_toolbar_search_autocomplete, "field 'searchEditText'", DelayAutoCompleteTextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.search_toolbar_loading_progress, "field 'progressBar'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.subreddit_empty_view_refresh_button_v2, "method 'onRefresh'");
        // Kept so unbind can remove the click listener.
        refreshView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one
        // tap runs one refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefresh();
            }
        });
    }

    @Override
    public void unbind() {
        SearchSubredditActivity target = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.progressView = null;
        target.searchEditText = null;
        target.progressBar = null;

        // The listener is removed before the reference is dropped, so the button no longer calls
        // into the activity. The superclass unbinds last, reversing the constructor's order.
        refreshView.setOnClickListener(null);
        refreshView = null;

        super.unbind();
    }
}
