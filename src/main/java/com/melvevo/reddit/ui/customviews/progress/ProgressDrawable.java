/*
 * Draws a stroked ring centred in the drawable's bounds, 3 dp thick and in the theme accent
 * colour. In the indeterminate mode, start records a start time and schedules a runnable that
 * invalidates and reschedules itself every 16 ms; each draw places a quarter arc by the elapsed
 * time, and stop ends this and blanks the ring. In the determinate mode nothing animates, and draw
 * sweeps clockwise from the top, first a faint arc for the secondary progress, then the progress
 * over it. Instances come only from Builder.
 */
package com.melvevo.reddit.ui.customviews.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;

/**
 * The circular progress ring ProgressView uses as its background. In the indeterminate mode an
 * arc turns while the drawable runs; in the determinate mode the ring is filled by the progress
 * and, fainter, the secondary progress (both 0 to 1).
 */
public class ProgressDrawable extends Drawable implements Animatable {

    public static final int MODE_DETERMINATE = 0;
    public static final int MODE_INDETERMINATE = 1;

    /**
     * Delay between redraws while running, about 60 frames a second.
     */
    private static final long FRAME_DELAY = 16;
    /**
     * Milliseconds per full turn of the indeterminate arc.
     */
    private static final long TURN_DURATION = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int progressMode = MODE_INDETERMINATE;
    private float progress;
    private float secondaryProgress;
    private int color;
    private float strokeSize;

    private boolean running;
    private long startTime;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidateSelf();
                // scheduleSelf goes through the drawable's Callback, so the loop only runs while a
                // host view is set as the callback.
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        }
    };

    private ProgressDrawable(Context context, int styleRes) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        applyStyle(context, styleRes);
    }

    /**
     * Reads android:indeterminate from the style (true when absent) and takes the theme's accent
     * colour for the ring.
     */
    public void applyStyle(Context context, int styleRes) {
        TypedArray a = context.obtainStyledAttributes(styleRes, new int[] {android.R.attr.indeterminate});
        progressMode = a.getBoolean(0, true) ? MODE_INDETERMINATE : MODE_DETERMINATE;
        a.recycle();

        TypedValue value = new TypedValue();
        // Falls back to a fixed opaque colour when the theme has no accent colour.
        color = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true) ? value.data : 0xFF888888;
        // Converts 3 dp to pixels, e.g. 6 px at density 2.
        strokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        invalidateSelf();
    }

    public void setProgressMode(int mode) {
        progressMode = mode;
        invalidateSelf();
    }

    public void setProgress(float progress) {
        // Clamped to 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0.
        this.progress = Math.min(1f, Math.max(0f, progress));
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }

    public void setSecondaryProgress(float secondaryProgress) {
        this.secondaryProgress = Math.min(1f, Math.max(0f, secondaryProgress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the stroke lies outside the path, so the stroke width is taken off first: 48 x 48
        // bounds with a 6 px stroke give radius 21, and the ring just fits.
        float radius = (Math.min(bounds.width(), bounds.height()) - strokeSize) / 2f;
        // Bounds that are too small draw nothing, and an indeterminate ring also stays blank until
        // start.
        if (radius <= 0 || (progressMode == MODE_INDETERMINATE && !running)) {
            return;
        }
        rect.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
                bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
        paint.setStrokeWidth(strokeSize);
        paint.setColor(color);

        if (progressMode == MODE_INDETERMINATE) {
            // Elapsed time modulo one turn, scaled to degrees: 250 ms in gives 90, so the arc
            // starts at three o'clock and sweeps 90 degrees clockwise; at 0 ms it starts at the
            // top.
            float angle = ((SystemClock.uptimeMillis() - startTime) % TURN_DURATION) * 360f / TURN_DURATION;
            canvas.drawArc(rect, angle - 90, 90, false, paint);
        } else {
            // 80 of 255 gives roughly a third of full opacity; the faint arc is drawn first so the
            // full progress arc covers it where they overlap.
            paint.setAlpha(80);
            canvas.drawArc(rect, -90, 360 * secondaryProgress, false, paint);
            paint.setAlpha(255);
            // -90 is twelve o'clock, so a progress of 0.25 sweeps a quarter ring to three o'clock.
            canvas.drawArc(rect, -90, 360 * progress, false, paint);
        }
    }

    @Override
    public void start() {
        if (running) {
            // A second start would schedule another updater and restart the turn.
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(updater, startTime + FRAME_DELAY);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(updater);
        // Redraws after stopping, so an indeterminate ring disappears at once.
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final Context context;
        private final int styleRes;

        public Builder(Context context, int styleRes) {
            this.context = context;
            this.styleRes = styleRes;
        }

        public ProgressDrawable build() {
            return new ProgressDrawable(context, styleRes);
        }
    }
}
