/*
 * Gives every RecyclerView item the same inset on all four sides. The inset is in pixels, passed
 * directly or read from a dimension resource.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Overwrites whatever the super call set. Since both neighbors are inset, adjacent items
        // end up two spacings apart, so 8 px gives a 16 px gap.
        outRect.set(spacing, spacing, spacing, spacing);
    }

    /**
     * Set the spacing defined in a resource.
     */
    public SpacingItemDecoration(Context context, int spacingRes) {
        this(context.getResources().getDimensionPixelSize(spacingRes));
    }
}
