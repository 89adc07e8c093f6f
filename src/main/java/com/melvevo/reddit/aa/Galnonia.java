/*
 * Persists a galnonia as an ActiveAndroid row in its own table and supplies the casual flag and
 * order that Subscription.compareTo uses to sort it among other subscriptions. getDisplayName,
 * which that comparison also calls when both sides are galnonias, picks the stored title when one
 * is set.
 */
package com.melvevo.reddit.aa;

import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Galnonia")
public class Galnonia extends Subscription {

    @Column(name = "feed_id")
    public int feedId;

    @Column(name = "Name")
    public String name;

    @Column(name = "Hidden")
    public boolean hidden;

    @Column(name = "Casual")
    public boolean casual;

    @Column(name = "Title")
    public String displayName;

    @Column(name = "Color")
    public String color;

    @Column(name = "Icon")
    public String icon;

    @Column(name = "Banner")
    public String banner;

    @Column(name = "Owner")
    public String owner;

    /**
     * Stored in the Sort column and returned by getOrder, so it decides this galnonia's
     * position in Subscription ordering.
     */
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
     * Falls back to name when the Title column is null or empty, so a row with displayName ""
     * shows its name instead.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return name;
    }

    public String toString() {
        return name;
    }

}
