/*
 * Same shape as the comment removal request but keyed by post_id. post_id stays 0 until setPost_id
 * is called, and removed defaults to false.
 */
package com.melvevo.lemmy.datatypes;

public class RemovePost {
    private String auth;
    private int post_id;
    private String reason;
    private boolean removed;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
