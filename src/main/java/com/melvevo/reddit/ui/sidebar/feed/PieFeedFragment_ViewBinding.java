/*
 * Connects PieFeedFragment's annotated view fields to its inflated layout and releases them again.
 * ButterKnife.bind in the fragment's onCreateView leads to this constructor, which resolves each
 * field once. The fragment's onDestroyView calls unbind, which nulls the same fields. That is why
 * the fragment's helpers check swipeRefreshLayout and progressView for null.
 */
package com.melvevo.reddit.ui.sidebar.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.GalnoniaCustomView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PieFeedFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind. Null afterwards means the binding has been cleared.
     */
    private PieFeedFragment target;

    public PieFeedFragment_ViewBinding(PieFeedFragment pieFeedFragment, View view) {
        this.target = pieFeedFragment;
        // A required lookup throws if the id is absent or the view has another type. The quoted
        // text only names the field in that error.
        pieFeedFragment.containerView = Utils.findRequiredViewAsType(view, R.id.container_view, "field 'containerView'", ViewGroup.class);
        pieFeedFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Optional, so the field is null when the layout has no such id. showLoading and
        // hideLoading check for this.
        pieFeedFragment.progressView = Utils.findOptionalViewAsType(view, R.id.progress_view, "field 'progressView'", ProgressView.class);
        // Uses the same numeric id as the fragment's @BindView on swipeRefreshLayout, not a named
        // R.id constant.
        pieFeedFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, 2131363130, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        pieFeedFragment.galnoniaCustomView = Utils.findRequiredViewAsType(view, R.id.galnonia_view, "field 'galnoniaCustomView'", GalnoniaCustomView.class);
        pieFeedFragment.overflowButton = Utils.findRequiredViewAsType(view, R.id.overflow_button, "field 'overflowButton'", ImageButton.class);
        pieFeedFragment.searchEditText = Utils.findRequiredViewAsType(view, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
        pieFeedFragment.searchButton = Utils.findRequiredViewAsType(view, R.id.search_button, "field 'searchButton'", ImageButton.class);
        pieFeedFragment.searchOptions = Utils.findRequiredViewAsType(view, R.id.search_options, "field 'searchOptions'", ExpandableLayout.class);
    }

    @Override
    public void unbind() {
        PieFeedFragment pieFeedFragment = this.target;
        // Unbinding twice throws instead of doing nothing, so each binding may be released only
        // once.
        if (pieFeedFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any later unbind on this binding hits the check above.
        this.target = null;
        pieFeedFragment.containerView = null;
        pieFeedFragment.mRecyclerView = null;
        pieFeedFragment.progressView = null;
        pieFeedFragment.swipeRefreshLayout = null;
        pieFeedFragment.galnoniaCustomView = null;
        pieFeedFragment.overflowButton = null;
        pieFeedFragment.searchEditText = null;
        pieFeedFragment.searchButton = null;
        pieFeedFragment.searchOptions = null;
    }
}
