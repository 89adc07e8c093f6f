/*
 * Shows one icon that switches between an active and an inactive drawable, both loaded from styled
 * attributes when the view is created. setState picks the drawable. Animated activation asks the
 * subclass hook createAnimation for an animator. Showing the inactive state, or starting a new
 * animation, first cancels the running animator and lets resetView restore the icon, so neither
 * starts from a half-finished animation.
 */
package com.melvevo.reddit.ui.customviews.buttons;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.styleable.StyleableAttributes;
import app.util.AppUtils;
import app.util.ThemeUtils;

import androidx.core.content.ContextCompat;

public abstract class StatefulIconButton extends FrameLayout {

    private ImageView iconView;

    private Drawable inactiveDrawable;
    private Drawable activeDrawable;

    /**
     * Holds the most recent animator so it can be cancelled later; it stays null when
     * createAnimation returns null.
     */
    AnimatorSet activeAnimator;

    public StatefulIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(2131558429, this, true);

        iconView = (ImageView) findViewById(2131362490);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttributes.statefulIconButton, 0, 0);
        inactiveDrawable = loadDrawable(a, 1);
        activeDrawable = loadDrawable(a, 0);
        // Only the inactive drawable is tinted, using the color at attribute index 2, or the theme
        // surface color when that attribute is unset.
        AppUtils.tintDrawable(inactiveDrawable, a.getColor(2, ThemeUtils.getSurfaceColor(context)));
        a.recycle();

        // Only in layout editor previews is the active drawable shown up front; at runtime the
        // icon stays as inflated until setState is called.
        if (isInEditMode()) {
            iconView.setImageDrawable(activeDrawable);
        }
    }

    /**
     * A missing attribute yields -1 from getResourceId, which becomes a null drawable instead of a
     * resource lookup.
     */
    private Drawable loadDrawable(TypedArray a, int attr) {
        int resId = a.getResourceId(attr, -1);
        return -1 != resId ? ContextCompat.getDrawable(getContext(), resId) : null;
    }

    private void showInactive() {
        resetIcon();
        iconView.setImageDrawable(inactiveDrawable);
    }

    private void resetIcon() {
        // Cancel comes before resetView; otherwise a still-running animator would keep writing to
        // the icon after the reset.
        if (null != activeAnimator) {
            activeAnimator.cancel();
        }
        resetView(iconView);
    }

    protected void resetView(View view) {
        // no-op
    }

    private void setActive(boolean animated) {
        iconView.setImageDrawable(activeDrawable);
        // The animation starts after the drawable swap, so the active icon is what moves.
        if (animated) {
            startAnimation();
        }
    }

    protected void startAnimation() {
        resetIcon();
        activeAnimator = createAnimation(iconView);
        // The base createAnimation returns null, so buttons without an override change state with
        // no animation.
        if (null != activeAnimator) {
            activeAnimator.start();
        }
    }

    protected AnimatorSet createAnimation(View view) {
        return null;
    }

    /**
     * change the state of the button
     *
     * @param active      true for active, false for inactive
     * @param animated    should the change be animated
     */
    public void setState(boolean active, boolean animated) {
        if (active) {
            setActive(animated);
        } else {
            showInactive();
        }
    }

    /**
     * Behaves the same as setState; the inactive state is never animated, whatever animated says.
     */
    public void setActive(boolean active, boolean animated) {
        setState(active, animated);
    }
}
