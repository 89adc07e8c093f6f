/*
 * Shows a separate empty view in place of this list whenever the adapter holds no items.
 * setAdapter moves one shared observer from the old adapter to the new one, and that observer's
 * change, insert and remove callbacks all lead to updateEmptyView. An XML flag can also add bottom
 * padding when the bottom navigation settings call for it.
 */
package com.melvevo.reddit.ui.customviews;

import app.settings.SettingsUtils;
import app.styleable.StyleableAttributes;
import app.util.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    /**
     * One observer instance is kept so that setAdapter can unregister exactly what it registered
     * on the previous adapter; a new instance per call would leave old adapters still notifying
     * this view.
     */
    private final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);

    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.EmptyRecyclerView, 0, 0);
        // The boolean at index 0 of the styleable array turns the padding on; it defaults to false
        // when the attribute is absent.
        boolean hasPadding = a.getBoolean(0, false);
        a.recycle();

        if (hasPadding) {
            applyPadding();
        }
    }

    /**
     * Sets only the bottom padding and zeroes the other sides; turning off clipToPadding lets
     * items scroll into the padded strip instead of being cut off above it.
     */
    public void applyPadding() {
        // check if it has bottom nav
        if (SettingsUtils.getInstance().isBottomNavigation() && SettingsUtils.getInstance().isBottomNavigationAlwaysShown()) {
            int padding = getResources().getDimensionPixelSize(2131165295);
            setPadding(0, 0, 0, padding);
            setClipToPadding(false);
        }
    }

    void updateEmptyView() {
        // Does nothing until both an empty view and an adapter exist; setEmptyView does not call
        // this, so an empty view set after the adapter keeps its state until the next data change
        // or setAdapter.
        if (emptyView != null && getAdapter() != null) {
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            // SHOW EMPTY VIEW
            if (emptyViewVisible) {
                AppUtils.fadeIn(emptyView);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            // Hide recyclerview while the empty view is shown
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter previousAdapter = getAdapter();
        if (null != previousAdapter) {
            previousAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }

        super.setAdapter(adapter);
        if (null != adapter) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        // Checks at once so an adapter that starts with zero items shows the empty view without
        // waiting for a change event.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
