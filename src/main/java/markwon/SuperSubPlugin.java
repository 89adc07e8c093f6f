/*
 * Rewrites ^text^ and ~text~ into sup and sub HTML tags before parsing. processMarkdown runs the
 * regex pass only when a caret or tilde is present. Superscript is replaced before subscript.
 */
package markwon;

import io.noties.markwon.AbstractMarkwonPlugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuperSubPlugin extends AbstractMarkwonPlugin {

    private static final Pattern superscriptPattern = Pattern.compile("\\^(?!\\s)([^\\n\\^]+)(?<!\\s)\\^");

    /**
     * The lookbehind and the class with no tilde leave "~~a~~" unmatched for strikethrough, and
     * the inner text may not start or end with whitespace.
     */
    private static final Pattern subscriptPattern = Pattern.compile("(?<!~)~(?!\\s)([^\\n~]+)(?<!\\s)~");

    public static String convertSuperSub(String markdownText) {
        Matcher matcher1 = superscriptPattern.matcher(markdownText);
        markdownText = matcher1.replaceAll("<sup>$1</sup>");
        Matcher matcher = subscriptPattern.matcher(markdownText);
        markdownText = matcher.replaceAll("<sub>$1</sub>");
        return markdownText;
    }

    @Override
    public String processMarkdown(String markdown) {
        return super.processMarkdown((markdown.contains("^") || markdown.contains("~")) ? convertSuperSub(markdown) : markdown);
    }
}
