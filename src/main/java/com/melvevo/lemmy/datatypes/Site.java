/*
 * Holds one site's descriptive fields, ids, key strings and timestamps, each exposed through a
 * plain getter with no setters. An instance built with new reads as null strings and zero ids.
 */
package com.melvevo.lemmy.datatypes;

@SuppressWarnings("unused")
public class Site {
    private String actor_id;
    private String banner;
    private String content_warning;

    private String description;
    private String icon;
    private int id;
    private String inbox_url;
    private int instance_id;
    /**
     * last_refreshed_at, published and updated are raw strings, so a caller that orders or
     * compares them must parse them first.
     */
    private String last_refreshed_at;
    private String name;
    /**
     * Key material is stored and returned as plain strings; no parsing or format check happens in
     * this class.
     */
    private String private_key;
    private String public_key;
    private String published;
    private String sidebar;
    private String updated;

    public String getActor_id() {
        return actor_id;
    }

    public String getBanner() {
        return banner;
    }

    public String getContent_warning() {
        return content_warning;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getInbox_url() {
        return inbox_url;
    }

    public int getInstance_id() {
        return instance_id;
    }

    public String getLast_refreshed_at() {
        return last_refreshed_at;
    }

    public String getName() {
        return name;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public String getPublic_key() {
        return public_key;
    }

    public String getPublished() {
        return published;
    }

    public String getSidebar() {
        return sidebar;
    }

    public String getUpdated() {
        return updated;
    }
}
