/*
 * Draws a block quote in text. As a leading-margin span it reserves room for the stripe and the
 * gap at the start of each line, and paints the stripe there. As a line-background span it fills
 * each quoted line with the background colour. Both draw methods borrow the layout's Paint and put
 * back what they change, so text drawn after them keeps its own style and colour.
 */
package com.melvevo.reddit.ui.customviews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;

/**
 * Quote styling for LinkTextView: a stripe in the main colour at the leading edge, the gap after
 * it, and the background colour behind the quoted lines.
 */
public class BlockquoteSpan implements LeadingMarginSpan, LineBackgroundSpan {

    private final int stripeColor;
    private final int backgroundColor;
    private final int stripeWidth;
    private final float gap;

    public BlockquoteSpan(int stripeColor, int backgroundColor, int stripeWidth, float gap) {
        this.stripeColor = stripeColor;
        this.backgroundColor = backgroundColor;
        this.stripeWidth = stripeWidth;
        this.gap = gap;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The same margin serves first and following lines, and the float gap is truncated: a 4 px
        // stripe with a 6.5 px gap reserves 10 px.
        return (int) (stripeWidth + gap);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int color = p.getColor();

        p.setStyle(Paint.Style.FILL);
        p.setColor(stripeColor);
        // dir is +1 or -1 by paragraph direction, so in right-to-left text the stripe grows
        // leftwards from x; x = 100, dir = -1 and width 4 fill 96 to 100.
        c.drawRect(x, top, x + dir * stripeWidth, bottom, p);

        p.setStyle(style);
        p.setColor(color);
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNumber) {
        int color = p.getColor();
        p.setColor(backgroundColor);
        // Fills the full left-to-right extent passed in for the line, so the colour runs behind
        // the stripe margin as well as the text.
        c.drawRect(left, top, right, bottom, p);
        p.setColor(color);
    }
}
