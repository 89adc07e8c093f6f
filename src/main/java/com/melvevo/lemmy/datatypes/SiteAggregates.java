/*
 * Read-only holder of site-wide counts: every field has a getter, and there is no setter or
 * constructor, so values get in only through reflective field writes such as JSON deserialization.
 * The snake_case names stay as they are because a mapper that matches by field name needs them to
 * equal the incoming keys.
 */
package com.melvevo.lemmy.datatypes;

public class SiteAggregates {
    private int comments;
    private int communities;
    private int id;
    private int posts;
    private int site_id;
    private int users;
    private int users_active_day;
    private int users_active_half_year;
    private int users_active_month;
    private int users_active_week;

    public int getComments() {
        return comments;
    }

    public int getCommunities() {
        return communities;
    }

    public int getId() {
        return id;
    }

    public int getPosts() {
        return posts;
    }

    public int getSite_id() {
        return site_id;
    }

    public int getUsers() {
        return users;
    }

    public int getUsers_active_day() {
        return users_active_day;
    }

    public int getUsers_active_half_year() {
        return users_active_half_year;
    }

    public int getUsers_active_month() {
        return users_active_month;
    }

    public int getUsers_active_week() {
        return users_active_week;
    }
}
