/*
 * Inflates a fixed layout of ten color swatch views and paints them from an int array of colors.
 * ButterKnife binds the swatches while the view is being built.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;

public class ColorPatternView extends FrameLayout {
    @BindViews({R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5,
            R.id.color6, R.id.color7, R.id.color8,
            R.id.color9, R.id.color_main})
    public View[] indentViews;

    public ColorPatternView(Context context) {
        super(context);
        init();
    }

    public ColorPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.color_pattern_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Reads pattern[1] through pattern[10] into the swatches in binding order, so pattern[0] is
     * skipped and the array needs at least eleven entries; pattern[10] colors the color_main view.
     */
    public void setPattern(int[] pattern) {
        for (int i = 0; i < indentViews.length; i++) {
            View v = indentViews[i];
            v.setBackgroundColor(pattern[i + 1]);
        }
    }
}
