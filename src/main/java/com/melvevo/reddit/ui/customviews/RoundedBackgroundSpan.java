/*
 * Draws a range of text over a rounded, filled rectangle with horizontal padding on both sides.
 * getSize reports the text width plus twice the padding, so the layout reserves exactly the width
 * that draw fills.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private float cornerRadius, horizontalPadding;

    public RoundedBackgroundSpan(Context context, int backgroundColor, int textColor, int cornerRadius, int horizontalPadding) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = dpToPx(context, cornerRadius);
        this.horizontalPadding = dpToPx(context, horizontalPadding);
    }

    /**
     * Scales by the screen's physical horizontal density (xdpi / 160), not by the display density,
     * and rounds the result. Example: 4 dp at xdpi 320 gives 8 px.
     */
    private float dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().xdpi / 160F;
        return Math.round((float) dp * scale);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        final float width = paint.measureText(text.subSequence(start, end).toString());
        // The rectangle runs the full line height, from top to bottom, and starts at the span's x.
        final RectF rect = new RectF(x, top, x+width+horizontalPadding*2, bottom);

        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        // Text is shifted right by one padding to center it in the rectangle.
        canvas.drawText(text, start, end, x + horizontalPadding, y, paint
        );
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (horizontalPadding + paint.measureText(text.subSequence(start, end).toString()) + horizontalPadding);
    }

}
