/*
 * Gives a stateful icon button a short vertical bounce: on animated activation the icon slides to
 * the subclass's getTranslation() offset, then springs back to rest.
 */
package com.melvevo.reddit.ui.customviews.buttons;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public abstract class SlideBounceButton extends StatefulIconButton {

    public SlideBounceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AnimatorSet createAnimation(View view) {
        // The slide takes 75 ms with eased motion. The return to 0 takes 150 ms with overshoot
        // tension 4, so the icon bounces past rest. playSequentially starts the return only once
        // the slide ends.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator in = ObjectAnimator.ofFloat(view, TRANSLATION_Y, getTranslation());
        in.setDuration(75);
        in.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator out = ObjectAnimator.ofFloat(view, TRANSLATION_Y, 0f);
        out.setDuration(150);
        out.setInterpolator(new OvershootInterpolator(4));

        set.playSequentially(in, out);
        return set;
    }

    @Override
    protected void resetView(View view) {
        // Cancelling can stop the icon mid-slide, so resetting puts it back at rest.
        view.setTranslationY(0);
    }

    protected abstract float getTranslation();
}
