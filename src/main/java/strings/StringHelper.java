package strings;

/**
 * Case-insensitive text search for highlighting a query inside a name.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Index of the first occurrence of part in text, ignoring case, or -1 when there is none or
     * either is null.
     */
    public static int indexOf(String text, String part) {
        if (text == null || part == null) {
            return -1;
        }
        return text.toLowerCase().indexOf(part.toLowerCase());
    }
}
