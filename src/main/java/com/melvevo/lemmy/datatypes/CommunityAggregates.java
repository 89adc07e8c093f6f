/*
 * Community statistics that can arrive in two field layouts. Each counter getter asks
 * LemmyApi.getInstance().isPiefed() at call time and returns either the first field, such as
 * subscribers, or its alternative, such as total_subscriptions_count. getId and getPublished do
 * not branch.
 */
package com.melvevo.lemmy.datatypes;

import api.LemmyApi;

public class CommunityAggregates {
    /**
     * Also returned by getCommunity_id when isPiefed is true.
     */
    private int id;
    private int community_id;
    private int subscribers;
    private int posts;
    private int comments;
    private String published;
    private int users_active_day;
    private int users_active_week;
    private int users_active_month;
    private int users_active_half_year;
    private int subscribers_local;
    private int subscriptions_count;
    private int total_subscriptions_count;
    private int post_count;
    private int active_daily;
    private int active_weekly;
    private int active_monthly;
    private int active_6monthly;
    private int post_reply_count;

    /**
     * Leaves every counter at 0, which the getters return for any key the data lacked.
     */
    public CommunityAggregates() {
    }

    public int getComments() {
        // The check runs on every call, so the result follows the LemmyApi state at read time
        // rather than when the object was filled; if that state changes, the same object returns
        // the other field.
        if (LemmyApi.getInstance().isPiefed()) {
            return post_reply_count;
        }
        return comments;
    }

    public int getCommunity_id() {
        if (LemmyApi.getInstance().isPiefed()) {
            // In this layout id serves as the community id and community_id is ignored.
            return id;
        }
        return community_id;
    }

    public int getId() {
        return id;
    }

    public int getPosts() {
        if (LemmyApi.getInstance().isPiefed()) {
            return post_count;
        }
        return posts;
    }

    public String getPublished() {
        return published;
    }

    public int getSubscribers() {
        if (LemmyApi.getInstance().isPiefed()) {
            return total_subscriptions_count;
        }
        return subscribers;
    }

    public int getSubscribers_local() {
        if (LemmyApi.getInstance().isPiefed()) {
            // subscriptions_count feeds the local count here, while total_subscriptions_count
            // feeds getSubscribers.
            return subscriptions_count;
        }
        return subscribers_local;
    }

    public int getUsers_active_day() {
        if (LemmyApi.getInstance().isPiefed()) {
            return active_daily;
        }
        return users_active_day;
    }

    public int getUsers_active_half_year() {
        if (LemmyApi.getInstance().isPiefed()) {
            return active_6monthly;
        }
        return users_active_half_year;
    }

    public int getUsers_active_month() {
        if (LemmyApi.getInstance().isPiefed()) {
            return active_monthly;
        }
        return users_active_month;
    }

    public int getUsers_active_week() {
        if (LemmyApi.getInstance().isPiefed()) {
            return active_weekly;
        }
        return users_active_week;
    }
}
