package com.melvevo.reddit.ui.customviews.buttons;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Downvote button: on activation the icon bounces down by 4 dp.
 */
public class DownActiveImageButton extends SlideBounceButton {

    public DownActiveImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getTranslation() {
        return 4 * getResources().getDisplayMetrics().density;
    }
}
