// Small replacement for JRAW 0.9 (net.dean.jraw.models.Subreddit): getters over a subreddit's JSON fields.
package net.dean.jraw.models;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Date;

public class Subreddit extends Thing {
    public Subreddit(JsonNode dataNode) {
        super(dataNode);
    }

    public String getDisplayName() {
        return data("display_name");
    }

    public String getTitle() {
        return data("title");
    }

    public String getPublicDescription() {
        return data("public_description");
    }

    public String getPublicDescriptionHtml() {
        return data("public_description_html");
    }

    public String getHeaderImage() {
        return data("header_img");
    }

    public String getHeaderTitle() {
        return data("header_title");
    }

    public String getIconImage() {
        return data("icon_img");
    }

    public String getBannerImage() {
        return data("banner_img");
    }

    public String getRelativeLocation() {
        return data("url");
    }

    public String getSubmitLinkLabel() {
        return data("submit_link_label");
    }

    public String getSubmitTextLabel() {
        return data("submit_text_label");
    }

    public Integer getAccountsActive() {
        return data("accounts_active", Integer.class);
    }

    public Long getSubscriberCount() {
        return data("subscribers", Long.class);
    }

    public Date getCreated() {
        return data("created_utc", Date.class);
    }

    public Boolean isNsfw() {
        return data("over18", Boolean.class);
    }

    public Boolean isUserModerator() {
        return data("user_is_moderator", Boolean.class);
    }

    public Boolean isUserSubscriber() {
        return data("user_is_subscriber", Boolean.class);
    }
}
