/*
 * Moves a floating action menu up and out of the way of a snackbar, navigation arrows or a bottom
 * navigation bar, and hides or shows its menu button as content scrolls down or up. With
 * autoRestore on, it records whether the menu was open when hidden and reopens it on the next
 * upward scroll. wasOpened carries that state between the two scroll events.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.melvevo.reddit.ui.customviews.fab.FloatingActionMenu;

public class ScrollAwareFABMenuBehavior extends CoordinatorLayout.Behavior<FloatingActionMenu> {
    /**
     * This is set when the button hides and cleared after the menu reopens, and it is only read
     * when autoRestore is true.
     */
    boolean wasOpened = false;
    boolean autoRestore = false;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        // A snackbar counts whenever it is present, but the navigation views count only while
        // shown, so a hidden bar does not push the menu up.
        return (dependency instanceof Snackbar.SnackbarLayout) || (dependency instanceof NavigationArrowsView && dependency.isShown())
                || dependency instanceof AHBottomNavigation && dependency.isShown()
                || dependency instanceof BottomNavigationView && dependency.isShown();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        // The menu is lifted by the dependency's visible height. For a 56 px bar at translation 0
        // this gives -56. Once the bar has slid out to translation 56 it gives 0. min keeps the
        // menu from moving below its resting position.
        child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, FloatingActionMenu child, View view) {
        super.onDependentViewRemoved(parent, child, view);

        // On removal, the menu moves by the parent's bottom minus its own bottom, capped at 0. For
        // example, a child bottom that sits 20 px past the parent's gives -20.
        child.setTranslationY(Math.min(0, parent.getBottom() - child.getBottom()));
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionMenu child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // Once wasOpened is true it is not overwritten, so later downward scrolls cannot reset
            // it before it is restored.
            if (autoRestore && !wasOpened) {
                wasOpened = child.isOpened();
            }
            boolean animate = true;
            child.hideMenuButton(animate);
        } else if (dyConsumed < 0) {
            boolean animate = true;
            child.showMenuButton(animate);
            if (autoRestore && wasOpened) {
                // The flag is cleared after reopening so the menu does not reopen on every upward
                // scroll.
                child.open(animate);
                wasOpened = false;
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View directTargetChild, View target, int axes) {
        if (axes == View.SCROLL_AXIS_VERTICAL) return true;
        else return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    public ScrollAwareFABMenuBehavior() {

    }

    /**
     * This constructor turns on restoring the open menu. The no-argument and XML constructors
     * leave it off.
     */
    public ScrollAwareFABMenuBehavior(boolean autoRestoreMenu) {
        this.autoRestore = autoRestoreMenu;
    }

    public ScrollAwareFABMenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
