/*
 * Supplies the activation animation and the reset for a stateful icon button: createAnimation
 * returns a set that scales the given view up and back, and resetView snaps both scales to 1.
 */
package com.melvevo.reddit.ui.customviews.buttons;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Save button: on activation the icon beats once, growing to 1.3 times its size over 75 ms and
 * springing back over 150 ms.
 */
public class BeatActiveImageButton extends StatefulIconButton {

    public BeatActiveImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AnimatorSet createAnimation(View view) {
        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(view, SCALE_X, 1.3f), ObjectAnimator.ofFloat(view, SCALE_Y, 1.3f));
        grow.setDuration(75);

        AnimatorSet shrink = new AnimatorSet();
        shrink.playTogether(ObjectAnimator.ofFloat(view, SCALE_X, 1f), ObjectAnimator.ofFloat(view, SCALE_Y, 1f));
        shrink.setDuration(150);
        // Tension 4 carries the shrink past 1 before it settles, which gives the beat its rebound.
        shrink.setInterpolator(new OvershootInterpolator(4));

        AnimatorSet set = new AnimatorSet();
        // Played in sequence, the set lasts 225 ms: 75 ms growing, then 150 ms shrinking.
        set.playSequentially(grow, shrink);
        return set;
    }

    @Override
    protected void resetView(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
