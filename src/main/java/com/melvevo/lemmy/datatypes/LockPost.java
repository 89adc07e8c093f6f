/*
 * Lock request for a post, with setters only. Leaving locked unset keeps it false, and leaving
 * post_id unset keeps it 0.
 */
package com.melvevo.lemmy.datatypes;

public class LockPost {
    private String auth;
    private boolean locked;
    private int post_id;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }
}
