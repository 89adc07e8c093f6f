/*
 * Makes RecyclerView smooth scrolls take a time based on the distance they cover.
 * smoothScrollToPosition estimates the pixel distance to the target from the first visible child's
 * position and height. It hands that distance to a ScaledSmoothScroller, which turns it into a
 * total duration once. Each scroll step then gets a share of that duration in proportion to the
 * pixels it moves, and vertical alignment puts the target's top at the top padding.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager whose smooth scroll duration scales with the scroll distance.
 */
public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Used as the whole scroll time in milliseconds when the estimated distance is 10000 pixels or
     * more.
     */
    private final int millisPerInch;

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int millisPerInch) {
        super(context, orientation, reverseLayout);
        this.millisPerInch = millisPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        View view = recyclerView.getChildAt(0);
        // With no children laid out there is nothing to measure, so the default smooth scroll runs
        // instead.
        if (view == null) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        int itemHeight = view.getHeight();
        int childPosition = recyclerView.getChildPosition(view);
        // Assumes every row is as tall as the first visible child: a first child at position 3
        // that is 200 px tall, with target 10, gives 7 * 200 = 1400.
        int distance = Math.abs(childPosition - position) * itemHeight;
        if (distance == 0) {
            // When the target is the first visible child itself, the distance is how far that
            // child's top sits from the top, so a child at y = -150 gives 150.
            distance = (int) Math.abs(view.getY());
        }

        ScaledSmoothScroller smoothScroller = new ScaledSmoothScroller(recyclerView.getContext(), distance, millisPerInch);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class ScaledSmoothScroller extends LinearSmoothScroller {
        private final float distance;
        private final float msPerPixel;

        public ScaledSmoothScroller(Context context, int distance, int millisPerInch) {
            super(context);
            this.distance = distance;

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float MILLISECONDS_PER_INCH = calculateSpeedPerPixel(displayMetrics);

            // Despite its name, the value is a total duration: the distance times the per-pixel
            // time from calculateSpeedPerPixel, cut to whole milliseconds, so 2000 px at 0.05 ms
            // per pixel gives 100; from 10000 px up, millisPerInch is used instead.
            this.msPerPixel = distance < 10000 ? (int) (Math.abs(distance) * MILLISECONDS_PER_INCH) : millisPerInch;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * Calculates the vertical scroll amount for the given view, using a viewport that starts at the
         * top padding and is as tall as the view itself.
         */
        @Override
        public int calculateDyToMakeVisible(View view, int snapPreference) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();

            if (!layoutManager.canScrollVertically()) {
                return 0;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            final int top = layoutManager.getDecoratedTop(view) - params.topMargin;
            final int bottom = layoutManager.getDecoratedBottom(view) + params.bottomMargin;
            final int start = layoutManager.getPaddingTop();
            // The target box is exactly as tall as the view, so whatever the snap preference, the
            // view's top less its top margin lines up with the top padding; horizontal managers
            // get 0 from the check above.
            final int end = start + (bottom - top);
            return calculateDtToFit(top, bottom, start, end, snapPreference);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Each step gets its share of the total: with a 100 ms total over 2000 px, a 500 px
            // step takes 25 ms.
            float proportion = (float) dx / distance;
            return (int) (msPerPixel * proportion);
        }
    }
}
