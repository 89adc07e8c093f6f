package app.text;

import android.text.TextUtils;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean containsIgnoreCase(String text, String part) {
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    public static boolean areEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** The text before the first separator, or the whole text without one. */
    public static String firstPart(String text, String separator) {
        int index = text.indexOf(separator);
        return index < 0 ? text : text.substring(0, index);
    }
}
