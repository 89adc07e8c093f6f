/*
 * Keeps a floating action button above a snackbar, navigation arrows or a bottom navigation bar by
 * translating it up by that view's visible height. It hides the button on downward scroll and
 * shows it on upward scroll. This is the menu behavior's logic applied to a plain
 * FloatingActionButton, without tracking any open state.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class ScrollAwareFABMiniBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // Navigation views count only while shown, but a snackbar counts whenever it is present.
        return dependency instanceof Snackbar.SnackbarLayout || (dependency instanceof NavigationArrowsView && dependency.isShown())
                || dependency instanceof AHBottomNavigation && dependency.isShown()
                || dependency instanceof BottomNavigationView && dependency.isShown();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // A 48 px snackbar at translation 0 lifts the button by 48. As the snackbar slides down,
        // its translation grows and the lift shrinks toward 0, which min keeps as the lowest
        // position.
        child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, FloatingActionButton child, View view) {
        super.onDependentViewRemoved(parent, child, view);

        // After a dependency goes away, the button is placed by how far its bottom sits past the
        // parent's bottom, and never pushed down.
        child.setTranslationY(Math.min(0, parent.getBottom() - child.getBottom()));
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // With a null listener, the button's own hide animation runs and nothing is called
            // back.
            child.hide(null);
        } else if (dyConsumed < 0) {
            // Show is requested on every upward scroll, whatever the current visibility.
            child.show(null);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes) {
        // Claiming vertical scrolls here is what routes them to onNestedScroll.
        if (axes == View.SCROLL_AXIS_VERTICAL) return true;
        else return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    public ScrollAwareFABMiniBehavior() {

    }

    /**
     * This is the XML constructor, used when the behavior is named in a layout attribute.
     */
    public ScrollAwareFABMiniBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
