/*
 * Resolves a user reference from a profile link with a /u/ path, or from input that wholly matches
 * MarkdownRenderer.atPattern. The two paths fill different fields: a link sets only username, as a
 * name@host handle, and a handle match sets only person. If neither matches, both fields stay
 * null.
 */
package com.melvevo.reddit.models.reddit;

import com.melvevo.lemmy.ui.person.PersonModel;

import markwon.MarkdownRenderer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserLinkParser {
    private String username;
    private PersonModel person;

    public UserLinkParser(String url) {
        parseUrl(url);
    }

    public PersonModel getPerson() {
        return person;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Parse a link or a handle pointing to a user
     */
    public void parseUrl(String url) {
        Pattern p = Pattern.compile("http(s)?://([A-Za-z0-9.]+)/u/([A-Za-z0-9.@]+)");
        Matcher m = p.matcher(url);
        // matches needs the whole input to be the link, so a trailing slash or query string makes
        // it fail.
        if (m.matches()) {
            // We have an URL
            String username = m.group(3);
            if (username != null) {
                // A name without @ gets the link's host appended: /u/someone on host h gives
                // someone@h.
                this.username = username.contains("@") ? username : username + "@" + m.group(2);
                return;
            }
        }

        p = MarkdownRenderer.atPattern;
        m = p.matcher(url);
        if (m.matches()) {
            // substring(1) drops the first character of the matched input and passes the rest to
            // PersonModel.fromHandle.
            this.person = PersonModel.fromHandle(url.substring(1));
        }

    }
}
