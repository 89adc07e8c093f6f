/*
 * Holds total, read and unread notification counts as separate fields. Nothing here enforces that
 * read plus unread equals total.
 */
package com.melvevo.lemmy.datatypes;

public class NotificationsCountView {

    private int total;

    private int read;

    private int unread;

    public int getRead() {
        return read;
    }

    public int getTotal() {
        return total;
    }

    public int getUnread() {
        return unread;
    }
}
