/*
 * Finds the width that text can be drawn in. It checks the layout attached to spanned text first,
 * then the attached TextView, and falls back to the canvas.
 */
package text.span;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;

import io.noties.markwon.core.spans.TextLayoutSpan;
import io.noties.markwon.core.spans.TextViewSpan;

public abstract class SpanWidthUtils {
    /** Returns the layout's or view's width for given text, else the canvas width. */
    public static int getAvailableWidth(Canvas canvas, CharSequence text) {
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            Layout layout = TextLayoutSpan.layoutOf(spanned);
            if (layout != null) {
                return layout.getWidth();
            }
            View view = TextViewSpan.textViewOf(spanned);
            if (view != null) {
                // Horizontal padding is removed: a view 1080 px wide with 32 px padding on each
                // side gives 1016.
                return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            }
        }

        // Plain CharSequence input, or spanned text with neither attachment, uses the canvas
        // width.
        return canvas.getWidth();
    }
}
