/*
 * Builds a SubscriptionViewModel from a community link with a /c/ path, or from input that wholly
 * matches MarkdownRenderer.exclamationPattern. Both paths end in
 * SubscriptionViewModel.parseHandle, and the link path returns early, so the pattern check runs
 * only when the link form fails. If neither matches, getSubscription returns null.
 */
package com.melvevo.reddit.models.reddit;

import markwon.MarkdownRenderer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommunityLinkParser {
    private SubscriptionViewModel subscription;

    public CommunityLinkParser(String url) {
        parseUrl(url);
    }

    public SubscriptionViewModel getSubscription() {
        return subscription;
    }

    /**
     * Parse a link or a handle pointing to a community.
     */
    public void parseUrl(String url) {
        Pattern p = Pattern.compile("http(s)?://([A-Za-z0-9.]+)/c/([A-Za-z0-9.@]+)");
        Matcher m = p.matcher(url);
        // matches needs the whole input to be the link, so a trailing slash after the name makes
        // it fail.
        if (m.matches()) {
            // We have an URL
            String community = m.group(3);
            if (community != null) {
                // A name without @ gets the link's host appended: /c/memes on host h becomes
                // memes@h, then name memes and instance h.
                community = community.contains("@") ? community : community + "@" + m.group(2);
                subscription = SubscriptionViewModel.parseHandle(community);
                return;
            }
        }

        p = MarkdownRenderer.exclamationPattern;
        m = p.matcher(url);
        if (m.matches()) {
            // substring(1) drops the first character of the matched input before the rest is
            // parsed as a handle.
            this.subscription = SubscriptionViewModel.parseHandle(url.substring(1));
        }

    }

}
