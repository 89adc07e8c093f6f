/*
 * Persists a subreddit as an ActiveAndroid row and feeds its casual flag, order and name to
 * Subscription.compareTo. saveOrDelete asks shouldDelete whether the row should be written or
 * removed.
 */
package com.melvevo.reddit.aa;

import app.util.AppUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Subreddit")
public class Subreddit extends Subscription {

    @Column(name = "community_id")
    public int communityId;

    @Column(name = "instance")
    public String instance;

    @Column(name = "Name")
    public String name;

    @Column(name = "title")
    public String title;

    // True for subreddits the user is subscribed to
    @Column(name = "Subscribed")
    public boolean subscribed;

    @Column(name = "Hidden")
    public boolean hidden;

    @Column(name = "Casual")
    public boolean casual;

    @Column(name = "Color")
    public String color;

    @Column(name = "Icon")
    public String icon;

    @Column(name = "Banner")
    public String banner;

    @Column(name = "Sort")
    public int order;

    @Column(name = "Home")
    public boolean home;

    @Column(name = "User")
    public User user;

    @Override
    public boolean isCasual() {
        return casual;
    }

    @Override
    public int getOrder() {
        return order;
    }

    /**
     * True only when all three hold: not subscribed, not casual, and a name that
     * AppUtils.isSpecialSubredditName does not accept; any one of them failing keeps the row.
     */
    public boolean shouldDelete() {
        return !subscribed && !casual && !AppUtils.isSpecialSubredditName(name);
    }

    public void saveOrDelete() {
        if (shouldDelete()) {
            delete();
        } else {
            save();
        }
    }

    /**
     * Appends the linked User's toString, which is that user's name.
     */
    public String toString() {
        return name + " " + user;
    }

}
