package text.span;

import android.text.Spanned;

public abstract class SpanBoundsUtils {
    /** Checks if given span starts in given offset. */
    public static boolean hasSpanStartAt(int offset, CharSequence text, Object span) {
        // Text that is not Spanned always gives false, whatever the offset.
        return text instanceof Spanned && ((Spanned) text).getSpanStart(span) == offset;
    }

    /** Checks if given span ends in given offset. */
    public static boolean hasSpanEndAt(int offset, CharSequence text, Object span) {
        return text instanceof Spanned && ((Spanned) text).getSpanEnd(span) == offset;
    }
}
