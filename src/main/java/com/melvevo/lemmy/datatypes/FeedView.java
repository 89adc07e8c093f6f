/*
 * Read-only description of a feed, filled by Gson from JSON and exposed through getters. Feeds
 * nest through a children list of the same type, so a whole tree of any depth arrives as one
 * object. Member communities come as full Community objects, while counts arrive as separate
 * integers. Timestamps and descriptions stay raw strings. Primitive fields read 0 or false when
 * their key is missing.
 */
package com.melvevo.lemmy.datatypes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedView {

    private String ap_id;
    private String ap_profile_id;
    private String banner;
    /**
     * Recursive: each child is itself a FeedView with its own children, so walking the tree needs
     * recursion or a stack. A leaf may hold null or an empty list.
     */
    private List<FeedView> children;
    private List<Community> communities;
    /**
     * Kept separately from the communities list, so nothing here ties it to that list's size.
     */
    private int communities_count;
    private String description;
    private String description_html;
    private String icon;
    private int id;
    private boolean is_instance_feed;
    // "public" is a Java keyword, so the JSON key is mapped onto another field name
    @SerializedName("public")
    private boolean is_public;
    private boolean local;
    private String name;
    private boolean nsfl;
    private boolean nsfw;
    private boolean owner;
    /**
     * Boxed so an absent value reads as null instead of 0.
     */
    private Integer parent_feed_id;
    private String published;
    private boolean show_posts_from_children;
    private boolean subscribed;
    private int subscriptions_count;
    private String title;
    private String updated;
    /**
     * Primitive int, so a missing key reads as 0 rather than null.
     */
    private int user_id;
    private String version;

    public String getAp_id() {
        return ap_id;
    }

    public String getAp_profile_id() {
        return ap_profile_id;
    }

    public String getBanner() {
        return banner;
    }

    public List<FeedView> getChildren() {
        return children;
    }

    public List<Community> getCommunities() {
        return communities;
    }

    public int getCommunities_count() {
        return communities_count;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_html() {
        return description_html;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getParent_feed_id() {
        return parent_feed_id;
    }

    public String getPublished() {
        return published;
    }

    public int getSubscriptions_count() {
        return subscriptions_count;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated() {
        return updated;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getVersion() {
        return version;
    }

    public boolean isIs_instance_feed() {
        return is_instance_feed;
    }

    /**
     * Reads the field bound to the public key. Renaming this getter leaves the mapping untouched,
     * since the mapping rests on the field's annotation.
     */
    public boolean isIs_public() {
        return is_public;
    }

    public boolean isNsfl() {
        return nsfl;
    }

    public boolean isNsfw() {
        return nsfw;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isShow_posts_from_children() {
        return show_posts_from_children;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
