/*
 * Request carrying only an auth string, written through its one setter.
 */
package com.melvevo.lemmy.datatypes;

public class MarkAllAsRead {
    private String auth;

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
