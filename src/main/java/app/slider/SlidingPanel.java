package app.slider;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.sliderapi.PanelController;
import app.sliderapi.PanelInterface;

/**
 * Holds an activity's content, which can be dragged to the right from the left edge. Released
 * past a third of the width (or flung to the right) it slides out and the panel is closed;
 * otherwise it slides back and the panel is open again.
 */
public class SlidingPanel extends FrameLayout {
    public interface OnPanelSlideListener {
        default void onPanelStateChanged(int state) {
        }

        void onPanelClosed();

        default void onPanelOpened() {
        }

        /**
         * 1 while the content is fully in place, 0 once it has slid out.
         */
        void onPanelSlide(float offset);
    }

    private final View content;
    private final ViewDragHelper dragHelper;
    private final PanelInterface defaultInterface = new PanelInterface() {
    };
    private OnPanelSlideListener listener;

    /**
     * The controller hears of the panel's events through the listener PanelAttacher sets.
     */
    public SlidingPanel(Context context, View content, PanelController panelController) {
        super(context);
        this.content = content;
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setOnPanelSlideListener(OnPanelSlideListener listener) {
        this.listener = listener;
    }

    public PanelInterface getDefaultInterface() {
        return defaultInterface;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            dragHelper.captureChildView(content, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = releasedChild.getLeft() > getWidth() / 3 || xvel > 1000 ? getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (listener != null) {
                listener.onPanelSlide(1f - (float) left / getWidth());
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (listener == null) return;
            listener.onPanelStateChanged(state);
            if (state == ViewDragHelper.STATE_IDLE) {
                if (content.getLeft() == 0) {
                    listener.onPanelOpened();
                } else {
                    listener.onPanelClosed();
                }
            }
        }
    }
}
