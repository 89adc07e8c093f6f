package text.span;

public abstract class ColorAlphaUtils {
    /** Replaces the alpha byte of the given color. */
    public static int withAlpha(int color, int alpha) {
        // For example, withAlpha(0xFF112233, 0x80) gives 0x80112233. The alpha is expected to be
        // in the range 0 to 255.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
