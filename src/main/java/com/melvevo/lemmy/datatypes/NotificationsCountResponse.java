/*
 * Wraps a single notification count, which reads 0 when unset.
 */
package com.melvevo.lemmy.datatypes;

public class NotificationsCountResponse {

    private int count;

    public int getCount() {
        return count;
    }
}
