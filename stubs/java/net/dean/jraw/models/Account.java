// Small replacement for JRAW 0.9 (net.dean.jraw.models.Account): getters over a user account's JSON fields.
package net.dean.jraw.models;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Date;

public class Account extends Thing {
    public Account(JsonNode dataNode) {
        super(dataNode);
    }

    public Integer getCommentKarma() {
        return data("comment_karma", Integer.class);
    }

    public Integer getLinkKarma() {
        return data("link_karma", Integer.class);
    }

    public Integer getAwarderKarma() {
        return data("awarder_karma", Integer.class);
    }

    public Integer getAwardeeKarma() {
        return data("awardee_karma", Integer.class);
    }

    public Date getCreated() {
        return data("created_utc", Date.class);
    }

    public Boolean hasGold() {
        return data("is_gold", Boolean.class);
    }

    /** The user's profile subreddit, or null when the account has none. */
    public Subreddit getSubreddit() {
        JsonNode node = getDataNode().get("subreddit");
        return node == null || !node.isObject() ? null : new Subreddit(node);
    }
}
