/*
 * Connects TrendingFragment's view fields to the views of its inflated layout, and later
 * disconnects them. The constructor resolves each field once by id and type. unbind sets the same
 * fields back to null, so the fragment holds no views after its layout is gone.
 */
package com.melvevo.reddit.ui.sidebar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class TrendingFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind. Null afterwards means the binding is already cleared.
     */
    private TrendingFragment target;

    public TrendingFragment_ViewBinding(TrendingFragment trendingFragment, View view) {
        this.target = trendingFragment;
        // A required lookup throws if the id is missing from the layout or the view has another
        // type. The quoted field name only appears in that error message.
        trendingFragment.containerView = Utils.findRequiredViewAsType(view, R.id.container_view, "field 'containerView'", ViewGroup.class);
        trendingFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The progress view is the only optional lookup here, so this field is null when the
        // layout lacks that id.
        trendingFragment.progressView = Utils.findOptionalViewAsType(view, R.id.progress_view, "field 'progressView'", ProgressView.class);
        trendingFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        trendingFragment.searchEditText = Utils.findRequiredViewAsType(view, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
        trendingFragment.searchButton = Utils.findRequiredViewAsType(view, R.id.search_button, "field 'searchButton'", ImageButton.class);
        trendingFragment.searchOptions = Utils.findRequiredViewAsType(view, R.id.search_options, "field 'searchOptions'", ExpandableLayout.class);
    }

    @Override
    public void unbind() {
        TrendingFragment trendingFragment = this.target;
        // A second unbind on the same binding fails here rather than silently doing nothing.
        if (trendingFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        trendingFragment.containerView = null;
        trendingFragment.mRecyclerView = null;
        trendingFragment.progressView = null;
        trendingFragment.swipeRefreshLayout = null;
        trendingFragment.searchEditText = null;
        trendingFragment.searchButton = null;
        trendingFragment.searchOptions = null;
    }
}
