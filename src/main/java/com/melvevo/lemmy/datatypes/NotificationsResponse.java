/*
 * Wraps a page of notifications. It holds the count summary, the item list, a username and a
 * status enum.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.NotificationStatusType;

import java.util.List;

public class NotificationsResponse {

    private NotificationsCountView counts;
    private List<NotificationsItemView> items;
    private String username;
    /**
     * An enum, unlike the String status on each item, so a value with no matching constant cannot
     * be held here.
     */
    private NotificationStatusType status;

    public NotificationsCountView getCounts() {
        return counts;
    }

    public List<NotificationsItemView> getItems() {
        return items;
    }

    public NotificationStatusType getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }
}
