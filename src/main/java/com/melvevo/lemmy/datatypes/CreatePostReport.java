/*
 * Write-only request reporting a post with a textual reason. It has no getters, and post_id
 * defaults to 0 until set.
 */
package com.melvevo.lemmy.datatypes;

public class CreatePostReport {

    private String auth;
    private int post_id;
    private String reason;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
