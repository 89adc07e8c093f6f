/*
 * Once shown, the bar stays for at least 500 ms before hiding. Show and hide calls post or cancel
 * showRunnable and hideRunnable on the view's message queue, coordinated through startTime and the
 * posted and requested flags. Either direction may fade through a ViewPropertyAnimator, and
 * caller-supplied end actions run when the show or hide completes.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * This progress wheel will only show if there is actual loading going on for a minimum amount of
 * time.
 */
public class DelayedProgress extends ProgressBar {

    /**
     * Time the bar became visible, or -1 while it is not shown; hideDelayed uses it to enforce the
     * minimum display time.
     */
    private long startTime = -1;
    private boolean hidePosted = false;
    private boolean showPosted = false;
    private boolean hideRequested = false;
    private boolean animate = false;
    private Runnable hideEndAction;
    private ViewPropertyAnimatorCompat animator;
    private Runnable showEndAction;

    private final Runnable noOpRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Posted by hideDelayed to finish a hide once the minimum display time has passed.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hidePosted = false;
            hideView(animate);
            startTime = -1;
        }
    };

    /**
     * Fades out only when asked to and the bar was actually shown; otherwise it goes GONE at once.
     * hideEndAction must already be set, which both hide entry points do before calling here.
     */
    private void hideView(boolean animate) {
        if (animate && startTime != -1) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ViewCompat.animate(this).alpha(0)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                            hideEndAction.run();
                        }
                    });
        } else {
            setVisibility(GONE);
            hideEndAction.run();
        }
    }

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showPosted = false;
            // A hide requested after this runnable was posted wins, so the bar never appears.
            if (!hideRequested) {
                startTime = System.currentTimeMillis();
                if (animate) {
                    setAlpha(0);
                    setVisibility(VISIBLE);
                    if (animator != null) {
                        animator.cancel();
                    }
                    animator = ViewCompat.animate(DelayedProgress.this).alpha(1)
                            .setInterpolator(new AccelerateInterpolator()).withEndAction(showEndAction);
                } else {
                    // Cancels any running fade so it cannot override the instant show.
                    if (animator != null) {
                        animator.cancel();
                    }
                    setAlpha(1);
                    setVisibility(VISIBLE);
                }
            }
        }
    };

    public DelayedProgress(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    private void cancelPending() {
        removeCallbacks(hideRunnable);
        hidePosted = false;

        removeCallbacks(showRunnable);
        showPosted = false;
    }

    public void show() {
        show(false);
    }

    public void show(boolean animate) {
        showDelayed(animate, noOpRunnable);
    }

    /**
     * Resets startTime and cancels any pending hide. An already posted show is kept, so the 500 ms
     * delay counts from the first call.
     */
    public void showDelayed(boolean animate, Runnable endAction) {
        this.animate = animate;
        showEndAction = endAction;
        startTime = -1;
        hideRequested = false;
        removeCallbacks(hideRunnable);
        hidePosted = false;
        if (!showPosted) {
            postDelayed(showRunnable, 500);
            showPosted = true;
        }
    }

    public void hide(boolean animate) {
        hideDelayed(animate, noOpRunnable);
    }

    public void hideDelayed(boolean animate, Runnable endAction) {
        this.animate = animate;
        hideEndAction = endAction;
        hideRequested = true;
        removeCallbacks(showRunnable);
        showPosted = false;
        long elapsedTime = System.currentTimeMillis() - startTime;
        // Example: shown at time 1000 and hidden at 1200 gives elapsed 200, so the hide is posted
        // 300 ms later. If the bar was never shown, startTime is -1 and it hides right away.
        if (elapsedTime < 500 && startTime != -1) {
            if (!hidePosted) {
                postDelayed(hideRunnable, 500 - elapsedTime);
                hidePosted = true;
            }
        } else {
            hideView(animate);
        }
    }

    /**
     * Skips both the delay and the fade, and the only end action is the no-op.
     */
    public void hideImmediately() {
        this.animate = false;
        hideEndAction = noOpRunnable;
        hideRequested = true;
        removeCallbacks(showRunnable);
        showPosted = false;
        hideView(animate);
    }

    /**
     * Removes posted show and hide runnables so they cannot run after detach, and resets the
     * posted flags so later calls can post again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPending();
    }
}
