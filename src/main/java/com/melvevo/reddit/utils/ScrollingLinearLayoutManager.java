package com.melvevo.reddit.utils;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    private int scrollDuration;

    protected ScrollingLinearLayoutManager() {
        super(null);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Assumes that every row is as tall as the first one; with no child laid out the default
        // smooth scroll is used.
        // Example: first child at position 2, target 12, height 150 gives distance 1500.
        final View firstChild = recyclerView.getChildAt(0);
        if (firstChild == null) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        final int height = firstChild.getHeight();
        int distance = Math.abs((recyclerView.getChildPosition(firstChild) - position) * height);
        // The distance is 0 when the target is the first visible child, so its offset from the top
        // is used instead.
        if (distance == 0) {
            // if distance is 0 for some reason, it throws off the calculations, so set it to the view top Y
            distance = (int) Math.abs(firstChild.getY());
        }

        RecyclerView.SmoothScroller smoothScroller = new ScrollingSmoothScroller(recyclerView.getContext(), distance, scrollDuration);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    private class ScrollingSmoothScroller extends LinearSmoothScroller {

        private final float distanceInPixels;
        private final float duration;

        public ScrollingSmoothScroller(Context context, int distance, int scrollDuration) {
            super(context);
            distanceInPixels = distance;

            float millisecondsPerInch = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
            // calculateSpeedPerPixel returns milliseconds per pixel, so this is distance times
            // that rate. The fraction is cut off by the int cast.
            float calculatedTime = (int) (Math.abs(distance) * millisecondsPerInch);

            /* Use the fixed scroll duration, when one is set, if the target is 10000 or more
               pixels away instead of the time calculated from the distance */
            calculatedTime = (distance < 10000 || scrollDuration <= 0) ? calculatedTime : scrollDuration;
            duration = calculatedTime;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * Example: dx 300 out of distanceInPixels 1500, with duration 600, gives 120 ms.
         */
        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Share of the total duration for this part of the distance
            return (int) ((dx / distanceInPixels) * duration);
        }
    }
}
