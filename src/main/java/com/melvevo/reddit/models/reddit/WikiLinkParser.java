package com.melvevo.reddit.models.reddit;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses reddit wiki links into their subreddit and wiki page.
 */
public class WikiLinkParser {
    private String wikiPage;
    private String subreddit;

    public WikiLinkParser(String url) {
        parseUrl(url);
    }

    public String getWikiPage() {
        return wikiPage;
    }

    public String getSubreddit() {
        return subreddit;
    }

    /**
     * Parse a Reddit link pointing to a wiki page into its values.
     */
    public void parseUrl(String url) {
        // A wiki url can contain reddit.com/r/subreddit/wiki/page or reddit.com/r/subredit/w/page
        Pattern p = Pattern.compile("http(s)?://(\\w.*\\.)?reddit\\.com/r/([A-Za-z0-9][A-Za-z0-9_]{1,20})/(wiki|w)/*([A-Za-z0-9][/A-Za-z0-9_-]*)*/*(#\\w*.*)*");
        // The subreddit group takes 2 to 21 characters, the first a letter or digit; a trailing
        // #fragment is accepted.
        Matcher m = p.matcher(url);
        if (m.matches()) {
            // We have an URL
            subreddit = m.group(3); // Capture group indexes start with 1
            wikiPage = m.group(5);
            // An empty or absent page, as in /r/foo/wiki/, becomes "index".
            if (TextUtils.isEmpty(wikiPage)) {
                wikiPage = "index";
            }
        }

        // A wiki url can contain reddit.com/wiki/page or reddit.com/w/page
        p = Pattern.compile("http(s)?://(\\w.*\\.)?reddit\\.com/(wiki|w)/*([A-Za-z0-9][/A-Za-z0-9_-]*)*/*(#\\w*.*)*");
        // This runs even after the first pattern matched, but a path containing /r/ cannot match
        // here, so at most one pattern sets values. If neither matches, both fields stay null.
        m = p.matcher(url);
        if (m.matches()) {
            // We have an URL
            wikiPage = m.group(4); // Capture group indexes start with 1
            if (TextUtils.isEmpty(wikiPage)) {
                wikiPage = "index";
            }
        }
    }
}
