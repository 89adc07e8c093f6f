/*
 * Tints one drawable, or a normal and a selected drawable, with one of two colours chosen by
 * whether the current state includes selected. The colour filter is set again on each state change
 * with SRC_IN, which keeps the drawable's shape and replaces its colours.
 */
package ui.drawable;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

@SuppressLint("InlinedApi")
public class TintStateDrawable extends StateListDrawable {

    private int normalColor;
    private int selectedColor;

    public TintStateDrawable(Drawable drawable, int nColor, int sColor) {
        // mutate gives this drawable its own state, so the colour filter set here is not shared
        // with other drawables from the same resource.
        drawable = drawable.mutate();
        addState(new int[] { android.R.attr.state_selected }, drawable);
        // The empty state set matches any state, so it comes after the selected entry, which
        // StateListDrawable checks first.
        addState(new int[0], drawable);

        normalColor = nColor;
        selectedColor = sColor;
    }

    public TintStateDrawable(Drawable normal, Drawable selected, int nColor, int sColor) {
        normal = normal.mutate();
        selected = selected.mutate();
        addState(new int[] { android.R.attr.state_selected }, selected);
        addState(new int[0], normal);

        normalColor = nColor;
        selectedColor = sColor;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean stateful = false;
        for (int state : stateSet)
            if (state == android.R.attr.state_selected)
                stateful = true;

        if (stateful) {
            // The filter is set before delegating, so whichever child super selects draws with the
            // new colour.
            super.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        }
        else {
            super.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
        }
        return super.onStateChange(stateSet);
    }
}
