package app.util;

/**
 * Prepares HTML for LinkTextView and unescapes HTML entities in URLs. formatText turns struck-out
 * text (del, s, strike) into the {ds{..}de} markers and spoiler spans (md-spoiler-text) into a
 * spoilerreddit:// link around {rs{..}re} markers, which LinkTextView then styles.
 */
public class HtmlParser {

    private static HtmlParser instance;

    public static HtmlParser getInstance() {
        if (instance == null) {
            instance = new HtmlParser();
        }
        return instance;
    }

    /**
     * Replaces the escaped forms of &, <, >, " and ' with the characters; &amp; goes last so an
     * escaped entity stays an entity.
     */
    public String unescape(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&#x27;", "'")
                .replace("&amp;", "&");
    }

    public String formatText(String html) {
        return html.replaceAll("<(del|s|strike)>", "{ds{")
                .replaceAll("</(del|s|strike)>", "}de}")
                .replaceAll("<span class=\"md-spoiler-text\">(.*?)</span>", "<a href=\"spoilerreddit://\">{rs{$1}re}</a>");
    }
}
