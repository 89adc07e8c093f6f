/*
 * LinearLayoutManager that opts into predictive item animations and discards any restored state,
 * so a saved scroll position is not reapplied after recreation.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class AnimatedLinearLayoutManager extends LinearLayoutManager {
    public AnimatedLinearLayoutManager(Context context) {
        super(context);
    }

    public AnimatedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning true lets RecyclerView lay out appearing and disappearing items for change
     * animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

    // The saved state is deliberately ignored
    @Override public void onRestoreInstanceState(Parcelable state) {}
}
