package html;

import android.text.Html;

import org.jsoup.parser.Parser;

/**
 * HTML entity and markup helpers.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /** Decodes HTML entities (&amp;amp; and the like); null stays null. */
    public static String unescapeHtml(String text) {
        if (text == null) return null;
        return Parser.unescapeEntities(text, false);
    }

    public static String unescape(String text) {
        return unescapeHtml(text);
    }

    public static String decodeHtml(String text) {
        return unescapeHtml(text);
    }

    /** The text of an HTML fragment without its markup. */
    public static String toPlainText(String html) {
        if (html == null) return null;
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /** The text an HTML fragment shows. */
    public static String fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /** An icon URL as served inside HTML: entities decoded. */
    public static String normalizeIcon(String url) {
        return unescapeHtml(url);
    }
}
