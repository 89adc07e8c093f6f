/*
 * A score text view that colors itself by vote state and plays a vote animation on itself when the
 * user cast the vote. The text color it starts with is saved in the constructor so the neutral
 * state can restore it.
 */
package com.melvevo.reddit.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;

import com.melvevo.reddit.R;

import ui.widget.LineHeightTextView;

import compat.ResourceUtils;

public class ScoreTextView extends LineHeightTextView {

    int defaultColor;
    Animator animator;

    public ScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        saveDefaultColor();
    }

    private void saveDefaultColor() {
        defaultColor = getCurrentTextColor();
    }

    private void startAnimation() {
        cancelAnimation();
        // The previous animation is cancelled before a new animator is loaded, so rapid votes do
        // not stack animations.
        animator = AnimatorInflater.loadAnimator(getContext(), R.animator.vote);
        animator.setTarget(this);
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // Scale is reset to 1 because a cancelled animation can leave the view partly scaled.
        setScaleX(1);
        setScaleY(1);
    }

    /**
     * A vote of 1 gives orangered, 0 gives slateblue, and 2 restores the saved color and stops any
     * animation. Any other value changes nothing. Passing byUser as false changes the color
     * without animating.
     */
    public void setVoteState(int vote, boolean byUser) {
        switch (vote) {
            case 1: {
                setTextColor(ResourceUtils.getColor(getContext(), R.color.orangered));
                if (byUser) {
                    startAnimation();
                }
                break;
            }

            case 0: {
                setTextColor(ResourceUtils.getColor(getContext(), R.color.slateblue));
                if (byUser) {
                    startAnimation();
                }
                break;
            }

            case 2: {
                setTextColor(defaultColor);
                cancelAnimation();
                break;
            }
        }
    }
}
