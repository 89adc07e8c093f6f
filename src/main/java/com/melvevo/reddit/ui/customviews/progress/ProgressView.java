/*
 * Shows an animated progress drawable as this view's background and controls it from XML
 * attributes and from code. applyAttributes reads the styled attributes and then builds a
 * ProgressDrawable from a style, or restyles the existing one. It then applies the optional mode,
 * progress and secondary progress. Start and stop calls go straight to the drawable as an
 * Animatable, and when autoStart is set, attaching, detaching and changes to this view's own
 * visibility start or stop it automatically.
 */
package com.melvevo.reddit.ui.customviews.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import app.styleable.StyleableAttributes;

import com.melvevo.reddit.R;

public class ProgressView extends View {

    /**
     * Set only from the attribute read in applyAttributes; when it is false, the lifecycle hooks
     * below leave the animation alone.
     */
    private boolean autoStart = false;

    private Drawable drawable;
    /**
     * Remembers the style last applied to the drawable, so a later call with the same style skips
     * restyling.
     */
    private int styleRes;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0, 0);
    }

    private boolean needsNewDrawable() {
        return drawable == null || !(drawable instanceof ProgressDrawable);
    }

    protected void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs,
                StyleableAttributes.ProgressView,
                defStyleAttr, defStyleRes);

        // -1 marks a value that the attributes did not supply; only values of zero or more are
        // applied below.
        float progress = -1;
        float secondaryProgress = -1;
        int level = -1;
        int styleRes = 0;

        // Attribute indices within the styleable array
        final int attributeCount = a.getIndexCount();
        for (int i = 0; i < attributeCount; i++) {
            int attr = a.getIndex(i);
            // The indices map as follows: 0 is auto start, 2 progress, 3 progress mode, 4 style
            // resource and 5 secondary progress; any other index is ignored.
            if (attr == 0) {
                autoStart = a.getBoolean(attr, false);
            } else if (attr == 4) {
                styleRes = a.getResourceId(attr, 0);
            } else if (attr == 3) {
                level = a.getInteger(attr, 0);
            } else if (attr == 2) {
                progress = a.getFloat(attr, 0);
            } else if (attr == 5) {
                secondaryProgress = a.getFloat(attr, 0);
            }
        }

        // The TypedArray must be recycled once reading is done, and it is not touched after this.
        a.recycle();

        // Restart the animation at the end if the replaced drawable was running
        boolean stopAnimation = false;

        final boolean needsNewDrawable = needsNewDrawable();
        // On the call from the constructor, drawable is still null, so a new drawable is built.
        if (needsNewDrawable) {
            this.styleRes = styleRes;
            // A missing style attribute gives 0, which falls back to the circular loading style.
            if (styleRes == 0) {
                this.styleRes = R.style.ViewLoading_Circular;
            }

            // This must be read before drawable is replaced, because afterwards it refers to the
            // new, stopped drawable.
            stopAnimation = drawable != null && ((Animatable) drawable).isRunning();

            ProgressDrawable.Builder b = new ProgressDrawable.Builder(context, this.styleRes);
            drawable = b.build();

            setBackground(drawable);
        } else {
            // The drawable is reused, so only apply the style to it if the style changed.
            if (this.styleRes != styleRes) {
                this.styleRes = styleRes;
                ((ProgressDrawable)drawable).applyStyle(context, styleRes);
            }
        }

        if (level >= 0) {
            ((ProgressDrawable) drawable).setProgressMode(level);
        }
        if (progress >= 0) {
            setProgress(progress);
        }
        if (secondaryProgress >= 0) {
            setSecondaryProgress(secondaryProgress);
        }

        if (stopAnimation) {
            startAnimation();
        }
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Starts the animation.
     */
    public void startAnimation() {
        if (drawable != null) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * Stops the animation
     */
    public void stopAnimation() {
        if (drawable != null) {
            ((Animatable) drawable).stop();
        }
    }

    /**
     * show and hide pair visibility with starting and stopping the animation, whatever the value
     * of autoStart.
     */
    public void show() {
        setVisibility(VISIBLE);
        startAnimation();
    }

    public void hide() {
        stopAnimation();
        setVisibility(GONE);
    }

    /**
     * Sets the current progress.
     * @param progress The progress.
     */
    public void setProgress(float progress) {
        ((ProgressDrawable) drawable).setProgress(progress);
    }

    /**
     * Gets the current progress.
     * @return The progress.
     */
    public float getProgress() {
        return ((ProgressDrawable) drawable).getProgress();
    }

    /**
     * Sets the current secondary progress.
     * @param progress The progress.
     */
    public void setSecondaryProgress(float progress) {
        ((ProgressDrawable) drawable).setSecondaryProgress(progress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation starts only if the view is visible when attached, so a hidden view stays
        // idle until it is made visible.
        if (getVisibility() == VISIBLE && autoStart) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before super halts the drawable while the view is still attached.
        if (autoStart) {
            stopAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only this view's own visibility is checked, so hiding a parent view does not reach this
        // branch.
        if (changedView == this && autoStart) {
            if (visibility == GONE || visibility == INVISIBLE) {
                stopAnimation();
            } else {
                startAnimation();
            }
        }
    }
}
