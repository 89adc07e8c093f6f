/*
 * Extracts a numeric comment id from a link whose path contains /comment/ and digits, keeping it
 * only when the link's host matches the LemmyApi host, compared case-insensitively. The
 * constructor parses at once. A link to another host sets the foreign flag instead, and the id
 * stays -1.
 */
package com.melvevo.reddit.models.reddit;

import android.text.TextUtils;

import api.LemmyApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentLinkParser {
    /**
     * -1 means no comment on the current host was found.
     */
    private int commentId = -1;
    private boolean foreign = false;

    public CommentLinkParser(String url) {
        parseUrl(url);
    }

    public int getCommentId() {
        return commentId;
    }

    /**
     * Parse a link pointing to a comment
     */
    public void parseUrl(String url) {
        Pattern p = Pattern.compile("http(s)?://([A-Za-z0-9.]+)/comment/([0-9]+)");
        Matcher m = p.matcher(url);
        // find, not matches, so the link may sit inside longer text or carry a query after the
        // digits; the host part accepts only letters, digits and dots.
        if (m.find()) {
            String comment = m.group(3);
            String instanceStr = m.group(2);

            if (comment != null && TextUtils.isDigitsOnly(comment) &&  LemmyApi.getInstance().getHost().equalsIgnoreCase(instanceStr)) {
                // A number too large for an int makes parseInt throw NumberFormatException.
                commentId = Integer.parseInt(comment);
            } else if (comment != null && TextUtils.isDigitsOnly(comment) &&  !LemmyApi.getInstance().getHost().equalsIgnoreCase(instanceStr)) {
                // Comment on another instance
                foreign = true;
            }
        }
    }
}
