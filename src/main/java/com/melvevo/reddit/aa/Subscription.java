/*
 * Gives subscription rows such as Subreddit and Galnonia one Comparable ordering, mostly by their
 * stored order value. A settings flag, read again on every comparison, adds tie-breaking for equal
 * orders.
 */
package com.melvevo.reddit.aa;

import com.activeandroid.Model;

import app.settings.SettingsUtils;

public abstract class Subscription extends Model implements Comparable<Subscription> {

    public abstract boolean isCasual();

    public abstract int getOrder();

    @Override
    public int compareTo(Subscription another) {
        if (SettingsUtils.getInstance().isFavoritesOnTop()) {
            // Same position
            if (this.getOrder() == another.getOrder()) {
                // Ties are checked in turn: casual before non-casual, then case-insensitive names
                // when both sides share a type, then a Galnonia before the other side.
                if (this.isCasual() && !another.isCasual()) {
                    return -1;
                }
                if (!this.isCasual() && another.isCasual()) {
                    return 1;
                }

                if (this instanceof Galnonia && another instanceof Galnonia) {
                    return ((Galnonia) this).getDisplayName().compareToIgnoreCase(((Galnonia) another).getDisplayName());
                }

                if (this instanceof Subreddit && another instanceof Subreddit) {
                    return ((Subreddit) this).name.compareToIgnoreCase(((Subreddit) another).name);
                }

                if (this instanceof Galnonia) {
                    return -1;
                }

                return 1;
            }
        }
        // Also the path when the setting is off, where equal orders compare as 0; orders 2 and 5
        // give -3, so 2 sorts first.
        return this.getOrder() - another.getOrder();
    }

}
