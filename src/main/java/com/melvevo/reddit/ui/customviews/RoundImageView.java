/*
 * An ImageView that reads rounding settings from XML attributes. After drawing its content, it
 * paints a small triangle in the bottom-right corner in a color chosen by the type given to
 * setType. The paint is one static instance shared by every view and recolored before each fill.
 * Type 0, the default, and any unlisted type draw no corner.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvevo.reddit.R;

import app.styleable.StyleableAttributes;
import app.util.AppConstants;

/**
 * A custom round imageview
 */
public class RoundImageView extends ImageView {
    /**
     * It is static, so all instances share this paint, and fillCorner sets its color right before
     * each draw.
     */
    private static final Paint paint = new Paint();
    boolean rounded = false;
    int cornerX = 0;
    int cornerY = 0;
    /**
     * This picks the corner color in draw, and setType changes it.
     */
    private int type = 0;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // read params
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttributes.attrGroup170,
                0, 0
        );

        // The try/finally recycles the typed array even when a read throws.
        try {
            rounded = a.getBoolean(R.styleable.RoundImageView_rounded, false);
            cornerX = a.getInteger(R.styleable.RoundImageView_round_x, 0);
            cornerY = a.getInteger(R.styleable.RoundImageView_round_y, 0);
        } finally {
            a.recycle();
        }
    }

    private void fillCorner(Canvas canvas, int color) {
        // The triangle's legs are 12 dp converted to pixels. For example, a density of 2.0 gives
        // 24 px, and the int cast truncates any fraction.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        paint.setColor(color);
        canvas.drawPath(trianglePath(getWidth(), getHeight(), (int) (12 * scale)), paint);
    }

    /**
     * Starting at the bottom-right corner point, the path runs left along the bottom edge by
     * corner pixels, then to the point corner pixels above the corner. Filling the path closes it
     * into a right triangle.
     */
    private static Path trianglePath(int width, int height, int corner) {
        Path path = new Path();
        path.moveTo(width, height);
        path.lineTo(width - corner, height);
        path.lineTo(width, height - corner);
        return path;
    }

    public boolean shouldClip() {
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The content is drawn first so the triangle lands on top of the image.
        super.draw(canvas);

        // Paint the bottom-right corner according to the type
        switch (type) {
            // Several types share one color, for example 1 and 14 both use paletteColor7.
            case 1:
            case 14:
                fillCorner(canvas, AppConstants.paletteColor7);
                break;
            case 2:
                fillCorner(canvas, AppConstants.paletteColor6);
                break;
            case 3:
            case 20:
                fillCorner(canvas, AppConstants.paletteColor5);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 17:
            case 18:
            case 10:
                fillCorner(canvas, AppConstants.paletteColor4);
                break;
            case 15:
                fillCorner(canvas, AppConstants.paletteColor10);
                break;
            case 19:
            case 16:
                fillCorner(canvas, AppConstants.paletteColor1);
                break;
            default:
                break;
        }
    }

    /**
     * invalidate schedules a redraw so the new corner color shows up.
     */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }
}
