package com.melvevo.reddit.ui.customviews.buttons;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Upvote button: on activation the icon bounces up by 4 dp.
 */
public class UpActiveImageButton extends SlideBounceButton {

    public UpActiveImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getTranslation() {
        return -4 * getResources().getDisplayMetrics().density;
    }
}
