// Small replacement for SwipeBackLayout (com.liuguangqiang.swipeback): a FrameLayout whose first child can be
// dragged away vertically or horizontally; released past backFactor of the range (or flung, when fling-back is on)
// it slides off and the screen finishes, otherwise it slides back.
package com.liuguangqiang.swipeback;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class SwipeBackLayout extends FrameLayout {
    private static final float FLING_VELOCITY = 2000f;

    /**
     * The library also has an EDGE mode and a DragEdge choice. Only these two modes exist here,
     * and either one drags both ways along its axis.
     */
    public enum DragDirectMode {
        VERTICAL, HORIZONTAL
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnSwipeBackListener {
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);
    }

    private final ViewDragHelper.Callback dragCallback = new DragCallback();
    private ViewDragHelper dragHelper = ViewDragHelper.create(this, dragCallback);
    private DragDirectMode dragDirectMode = DragDirectMode.VERTICAL;
    private boolean enablePullToBack = true;
    private boolean enableFlingBack = true;
    private float backFactor = 0.5f;
    private int finishAnimation;
    private int offset;
    private boolean finishing;
    private OnFinishListener onFinishListener;
    private OnSwipeBackListener onSwipeBackListener;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragDirectMode(DragDirectMode dragDirectMode) {
        this.dragDirectMode = dragDirectMode;
    }

    public void setEnablePullToBack(boolean enablePullToBack) {
        this.enablePullToBack = enablePullToBack;
    }

    public void setEnableFlingBack(boolean enableFlingBack) {
        this.enableFlingBack = enableFlingBack;
    }

    /** Fraction of the drag range past which a release finishes the screen. */
    public void setBackFactor(float backFactor) {
        this.backFactor = backFactor;
    }

    /** ViewDragHelper sensitivity: below 1 a longer move is needed before a drag starts. */
    public void setSensitivity(float sensitivity) {
        dragHelper = ViewDragHelper.create(this, sensitivity, dragCallback);
    }

    /** Exit animation used when there is no OnFinishListener and the host activity is finished. */
    public void setFinishAnimation(int finishAnimation) {
        this.finishAnimation = finishAnimation;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener onSwipeBackListener) {
        this.onSwipeBackListener = onSwipeBackListener;
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean vertical() {
        return dragDirectMode == DragDirectMode.VERTICAL;
    }

    private int dragRange() {
        return vertical() ? getHeight() : getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View target = target();
        if (target != null && offset != 0) {
            if (vertical()) {
                target.offsetTopAndBottom(offset);
            } else {
                target.offsetLeftAndRight(offset);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullToBack || finishing) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePullToBack || finishing) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void finish() {
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        } else if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            activity.overridePendingTransition(0, finishAnimation);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == target() && enablePullToBack;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return vertical() ? getHeight() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return vertical() ? 0 : getWidth();
        }

        /**
         * The library starts a drag only when its scroll child cannot scroll further that way.
         * This clamp ignores any scrollable child.
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int base = getPaddingTop();
            return vertical() ? Math.max(base - getHeight(), Math.min(top, base + getHeight())) : base;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int base = getPaddingLeft();
            return vertical() ? base : Math.max(base - getWidth(), Math.min(left, base + getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = vertical() ? top - getPaddingTop() : left - getPaddingLeft();
            int range = dragRange();
            if (onSwipeBackListener != null && range > 0) {
                float fractionScreen = Math.abs(offset) / (float) range;
                float fractionAnchor = Math.min(1f, fractionScreen / backFactor);
                onSwipeBackListener.onViewPositionChanged(fractionAnchor, fractionScreen);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float velocity = vertical() ? yvel : xvel;
            int range = dragRange();
            boolean flung = enableFlingBack && Math.abs(velocity) > FLING_VELOCITY && Math.signum(velocity) == Math.signum(offset);
            finishing = offset != 0 && (Math.abs(offset) > range * backFactor || flung);
            int end = finishing ? (offset > 0 ? range : -range) : 0;
            if (vertical()) {
                dragHelper.settleCapturedViewAt(getPaddingLeft(), getPaddingTop() + end);
            } else {
                dragHelper.settleCapturedViewAt(getPaddingLeft() + end, getPaddingTop());
            }
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && finishing) {
                finish();
            }
        }
    }
}
