/*
 * Holds one post's fields behind read-only accessors. Nothing in the class assigns a field, so an
 * instance created with new reports null, 0 or false everywhere. Most getters return their field
 * unchanged, but getName chooses between two text fields.
 */
package com.melvevo.lemmy.datatypes;

import android.text.TextUtils;

@SuppressWarnings("unused")
public class Post {
    private String alt_text;
    private String ap_id;
    private String body;
    private int community_id;
    private int creator_id;
    private boolean deleted;
    private String embed_description;
    private String embed_title;
    private String embed_video_url;
    private boolean featured_community;
    private boolean featured_local;
    private int id;
    private ImageDetails image_details;
    private int language_id;
    private boolean local;
    private boolean locked;
    private String name;
    private boolean nsfw;
    /**
     * Timestamps here are kept as raw strings, and the class does no parsing or checking of their
     * format.
     */
    private String published;
    private boolean removed;
    private String thumbnail_url;
    /**
     * Read only through getName, since no getter returns it directly, so callers see it only when
     * it is neither null nor empty.
     */
    private String title;
    private String updated;
    private String url;
    private String url_content_type;

    public String getAlt_text() {
        return alt_text;
    }

    public String getAp_id() {
        return ap_id;
    }

    public String getBody() {
        return body;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public String getEmbed_description() {
        return embed_description;
    }

    public String getEmbed_title() {
        return embed_title;
    }

    public String getEmbed_video_url() {
        return embed_video_url;
    }

    public boolean getFeatured_community() {
        return featured_community;
    }

    public boolean getFeatured_local() {
        return featured_local;
    }

    public int getId() {
        return id;
    }

    public ImageDetails getImage_details() {
        return image_details;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public boolean getLocal() {
        return local;
    }

    public boolean getLocked() {
        return locked;
    }

    /**
     * Returns title when TextUtils.isEmpty finds it neither null nor zero-length, and otherwise
     * falls back to name, which may itself be null. Example: title "" and name "Daily thread"
     * gives "Daily thread"; title "Hello" gives "Hello" whatever name holds; both null gives null.
     */
    public String getName() {
        if (!TextUtils.isEmpty(title))
            return title;
        return name;
    }

    public boolean getNsfw() {
        return nsfw;
    }

    public String getPublished() {
        return published;
    }

    public boolean getRemoved() {
        return removed;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getUpdated() {
        return updated;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_content_type() {
        return url_content_type;
    }
}
