/*
 * Carries the result of marking every notification read as a single String field, returned
 * unchanged.
 */
package com.melvevo.lemmy.datatypes;

public class NotificationsMarkAllReadResponse {

    private String mark_all_notifications_as_read;

    public String getMark_all_notifications_as_read() {
        return mark_all_notifications_as_read;
    }
}
