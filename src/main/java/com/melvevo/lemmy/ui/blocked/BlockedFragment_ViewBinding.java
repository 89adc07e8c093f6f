/*
 * Connects BlockedFragment's list and refresh layout to views in the inflated root, and serves as
 * the Unbinder the fragment keeps. unbind nulls both fields and the target, so calling it twice
 * throws IllegalStateException.
 */
package com.melvevo.lemmy.ui.blocked;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class BlockedFragment_ViewBinding implements Unbinder {

    private BlockedFragment target;

    public BlockedFragment_ViewBinding(BlockedFragment target, View view) {
        this.target = target;
        // These are required lookups: a layout without R.id.list or R.id.swipe_container fails
        // here instead of giving the fragment null fields.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.list, "field 'recyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BlockedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
