/*
 * Extracts a numeric post id from a link whose path contains /post/ and digits, keeping it only
 * when the host matches the LemmyApi host, compared case-insensitively. Parsing runs in the
 * constructor. A link to another host sets the foreign flag, and the id stays -1.
 */
package com.melvevo.reddit.models.reddit;

import android.text.TextUtils;

import api.LemmyApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostLinkParser {
    private int postId = -1;
    private boolean foreign = false;

    public int getPostId() {
        return postId;
    }

    public PostLinkParser(String url) {
        parseUrl(url);
    }

    /**
     * Parse a link pointing to a post
     */
    public void parseUrl(String url) {
        Pattern p = Pattern.compile("http(s)?://([A-Za-z0-9.]+)/post/([0-9]+)");
        Matcher m = p.matcher(url);
        // find allows the link to sit inside longer text; the host part accepts only letters,
        // digits and dots.
        if (m.find()) {
            String post = m.group(3);
            String instanceStr = m.group(2);

            if (post != null && TextUtils.isDigitsOnly(post) &&  LemmyApi.getInstance().getHost().equalsIgnoreCase(instanceStr)) {
                // A number beyond the int range makes parseInt throw NumberFormatException.
                postId = Integer.parseInt(post);
            } else if (post != null && TextUtils.isDigitsOnly(post) &&  !LemmyApi.getInstance().getHost().equalsIgnoreCase(instanceStr)) {
                // Post on another instance
                foreign = true;
            }
        }
    }
}
