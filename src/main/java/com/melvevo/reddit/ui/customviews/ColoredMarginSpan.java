/*
 * Indents every line the span covers by a fixed margin and paints one solid color behind each of
 * those lines. The margin hook draws nothing of its own, so the background fill is the only
 * drawing this span does.
 */
package com.melvevo.reddit.ui.customviews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;

public class ColoredMarginSpan implements LeadingMarginSpan, LineBackgroundSpan {

    private final int color;
    private final float margin;

    public ColoredMarginSpan(int color, float margin) {
        this.color = color;
        this.margin = margin;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {
        // The Paint is shared with the text drawing, so its color is saved here and restored after
        // the fill. Without that, later text on the line would draw in the background color.
        int oldPaintColor = p.getColor();
        p.setColor(color);
        c.drawRect(left, top, right, bottom, p);
        p.setColor(oldPaintColor);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The float margin is truncated toward zero, so 12.7 becomes 12 pixels, and first and
        // later lines get the same indent.
        return (int)margin;
    }
}
