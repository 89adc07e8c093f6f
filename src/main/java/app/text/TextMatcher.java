package app.text;

/**
 * Compares a post's field (community actor id, domain) with a filter value, ignoring case.
 */
public class TextMatcher {

    public static boolean matches(String text, String value) {
        return text != null && value != null && text.equalsIgnoreCase(value);
    }
}
