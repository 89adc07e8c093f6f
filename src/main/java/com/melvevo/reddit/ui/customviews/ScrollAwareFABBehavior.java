/*
 * Hides a floating action button when content scrolls down and shows it again on an upward scroll,
 * by handling the nested vertical scrolls its CoordinatorLayout dispatches.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the fab when scrolling down and shows it again when scrolling up
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * This constructor lets the behavior be named from XML, and it does not use the context or
     * attrs.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means the content scrolled down. The visibility check stops a
        // button that is already hidden from being hidden again.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);

                    // Setting INVISIBLE after the hide means the button no longer reads as
                    // VISIBLE, so the upward-scroll branch below shows it again.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            child.show();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes) {
        // Returning true for vertical scrolls is what makes onNestedScroll receive them.
        if (axes == View.SCROLL_AXIS_VERTICAL) return true;
        else return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }
}
