package textutils;

import android.text.TextUtils;

/**
 * Small string helpers.
 */
public class StringTools {

    /**
     * Non-overlapping occurrences of part in text; 0 when either is empty.
     */
    public static int countOccurrences(String text, String part) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(part)) {
            return 0;
        }
        int count = 0;
        int index = text.indexOf(part);
        while (index != -1) {
            count++;
            index = text.indexOf(part, index + part.length());
        }
        return count;
    }
}
