// Small replacement for PhotoView (com.github.chrisbanes.photoview.PhotoViewAttacher): fits the drawable in the
// view (fit centre) and applies the user's pinch, double-tap and drag zoom on top, keeping the image inside the
// view. Scale 1 is the fitted image; a single tap goes to OnViewTapListener and a long press to the view's
// OnLongClickListener.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnMatrixChangedListener matrixChangeListener;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        // No fling is handled, so the image stops when the finger lifts, whereas PhotoView keeps
        // it moving.
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                // The zoom jumps straight to its target; PhotoView animates it.
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                PhotoViewAttacher.this.imageView.performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                RectF before = new RectF(getDisplayRect());
                applyMatrix();
                // At a horizontal edge, let a parent (a pager or a swipe layout) take the drag.
                if (before.equals(getDisplayRect()) && Math.abs(distanceX) > Math.abs(distanceY)) {
                    allowParentIntercept(true);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // A pinch may shrink the image to half the fitted size before onScaleEnd snaps it
                // back without animation, and one past MAX_SCALE stays there; PhotoView stops
                // shrinking at its minimum and eases back into range when the fingers lift.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE / 2 || factor > 1f)) {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (getScale() < MIN_SCALE) {
                    setScale(MIN_SCALE);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // At the fitted scale a parent may take the gesture from its start; PhotoView keeps
            // each new gesture from the parent and by default frees it only when a drag reaches an
            // image edge.
            allowParentIntercept(getScale() == MIN_SCALE);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            allowParentIntercept(false);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    public void setScale(float scale, float focalX, float focalY) {
        if (scale == MIN_SCALE) {
            suppMatrix.reset();
        } else {
            float factor = scale / getScale();
            suppMatrix.postScale(factor, factor, focalX, focalY);
        }
        applyMatrix();
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** The drawable's bounds as displayed, in view coordinates. */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            displayRect.setEmpty();
        } else {
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            drawMatrix.mapRect(displayRect);
        }
        return displayRect;
    }

    /** Recomputes the fit-centre base matrix for a new drawable or view size and resets the zoom. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        applyMatrix();
    }

    /** Keeps the image inside the view (centred on an axis where it is smaller), then draws and reports. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = shift(rect.left, rect.right, viewWidth);
        float dy = shift(rect.top, rect.bottom, viewHeight);
        if (dx != 0 || dy != 0) {
            suppMatrix.postTranslate(dx, dy);
            rect = getDisplayRect();
        }
        imageView.setImageMatrix(drawMatrix);
        if (matrixChangeListener != null && imageView.getDrawable() != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
