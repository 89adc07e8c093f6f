package com.melvevo.reddit.ui.customviews;

import html.HtmlUtils;
import app.util.AppUtils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to format html
 */
public class HtmlFormatter {

    private Pattern LINK_PATTERN = Pattern.compile("(?i)<a([^>]+)>(.*?)</a>");
    private Pattern HREF_PATTERN = Pattern.compile("\\s*(?i)href\\s*=\\s*(\"([^\"]*\")|'[^']*'|([^'\">\\s]+))");
    private Pattern TITLE_PATTERN = Pattern.compile("\\s*(?i)title\\s*=\\s*(\"([^\"]*\")|'[^']*'|([^'\">\\s]+))");
    private Pattern SPOILER_PATTERN = Pattern.compile("(?i)<span class=\"md-spoiler-text\">(.*?)</span>");

    private Matcher linkMatcher;
    private Matcher hrefMatcher;
    private Matcher titleMatcher;
    private Matcher spoilerMatcher;


    /**
     * First pass: each span with non-empty text is rewritten, and the matcher is rebuilt so the
     * scan restarts on the new string. The new anchor no longer matches the span pattern, so the
     * loop ends. Spans with empty text are left for formatText's final replace.
     */
    private String convertSpoilers(String html) {

        spoilerMatcher = SPOILER_PATTERN.matcher(html);

        while (spoilerMatcher.find()) { // replace spoiler spans
            String linkInnerText = spoilerMatcher.group(1);
            if (!TextUtils.isEmpty(linkInnerText)) {
                String removeLinkHtml = html.substring(0, spoilerMatcher.start());
                removeLinkHtml += "<a href=\"spoilerreddit://\">{rs{ " + linkInnerText + " }re}</a>";
                removeLinkHtml += html.substring(spoilerMatcher.end());
                html = removeLinkHtml;
                spoilerMatcher = SPOILER_PATTERN.matcher(html);
            }
        }

        linkMatcher = LINK_PATTERN.matcher(html);

        while (linkMatcher.find()) { // is there an old-fashioned anchor on the page?
            String attributes = linkMatcher.group(1);
            String linkInnerText = linkMatcher.group(2);

            if (!TextUtils.isEmpty(linkInnerText)) {

                hrefMatcher = HREF_PATTERN.matcher(attributes);
                titleMatcher = TITLE_PATTERN.matcher(attributes);

                // When several title attributes are present, the last one wins.
                String lastTitle = "";
                while (titleMatcher.find()) { // there are some attributes
                    String title = titleMatcher.group(1);
                    if (title.length() > 1) {
                        // Strip leading and trailing quotes
                        title = title.substring(1, title.length() - 1);
                    }
                    lastTitle = title;
                }

                String link;
                String before;
                // With a title, the title becomes the hidden text and the anchor text becomes the
                // visible label. Example: <a href="/s" title="He lives">Ending</a> gives {ls{He
                // lives{le{Ending {te{{ss{ He lives }se}.
                if (!TextUtils.isEmpty(lastTitle)) {
                    before = linkInnerText + " ";
                    link = lastTitle;
                } else {
                    before = "Spoiler ";
                    link = linkInnerText;
                }

                String su = "{ls{" + link + "{le{" + before + "{te{";

                while (hrefMatcher.find()) { // there are some attributes
                    // Group 1 keeps the double quotes, so the comparisons below include them. A
                    // single-quoted href such as '/s' matches none of them.
                    String href = hrefMatcher.group(1); // get the string

                    if ("\"/spoiler\"".equals(href) || "\"/spoilers\"".equals(href) || "\"/s\"".equals(href) || "\"/sp\"".equals(href) ||
                            "\"#s\"".equals(href) || "\"#b\"".equals(href) || "\"#g\"".equals(href) || "\"#p\"".equals(href) || "\"#spoilers\"".equals(href) || "\"#spoiler\"".equals(href)
                            || "\"/a\"".equals(href) || "\"/m\"".equals(href)) { // check for spoiler

                        // remove the old anchor text
                        String removeLinkHtml = html.substring(0, linkMatcher.start());
                        removeLinkHtml += su + "{ss{ " + link + " }se}";
                        removeLinkHtml += html.substring(linkMatcher.end());
                        html = removeLinkHtml;
                        // The replaced text contains no anchor tag, so the restarted scan does not
                        // find it again.
                        linkMatcher = LINK_PATTERN.matcher(html); // refresh the matcher so indexes work
                    }
                }
            }
        }

        return html;
    }

    /**
     * Splits on the exact "<table>" tag. Example: "a<table>x</table>b" gives ["a",
     * "<table>x</table>", "b"]. Input without that tag comes back as a single element.
     */
    public List<String> splitTables(String html) {
        List<String> elements = new ArrayList<>();

        if (html.contains("<table>")) {
            String[] splits = html.split("<table>");
            int i = 0;
            String first = splits[0].trim();
            // split removes every "<table>", so this test always passes and element 0 is always
            // added. Input that starts with a table yields an empty first element.
            if (!first.startsWith("<table>")) {
                elements.add(first);
                i = 1;
            }
            for (; i < splits.length; i++) {
                String split = splits[i];
                String[] subSplits = split.split("</table>");
                String tableContent = "<table>" + subSplits[0] + "</table>";
                elements.add(tableContent);

                if (subSplits.length > 1) {
                    elements.add(subSplits[1]);
                }
            }
        } else {
            elements.add(html);
        }

        return elements;
    }

    public String formatText(String text) {
        String htmlText = HtmlUtils.decodeHtml(text);
        String htmlWithoutLinks = AppUtils.formatHtml(htmlText);
        htmlWithoutLinks = convertSpoilers(htmlWithoutLinks);
        // The marker replacements must run after convertSpoilers, because that method emits the
        // markers. The last replace handles spoiler spans that convertSpoilers left in place.
        return htmlWithoutLinks.replace("<del>", "{ds{").replace("</del>", "}de}").replace("{ls{", "<a href=\"spoiler://").replace("{le{", "\">").replace("{te{", "</a>").replace(" class=\"md-spoiler-text\">", "><a href=\"spoilerreddit://\"/>");
    }
}
