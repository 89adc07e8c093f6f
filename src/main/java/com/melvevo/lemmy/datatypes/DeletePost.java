/*
 * Write-only request setting a post's deleted flag. deleted defaults to false and post_id to 0, so
 * both need setting before use.
 */
package com.melvevo.lemmy.datatypes;

public class DeletePost {

    private String auth;
    private boolean deleted;
    private int post_id;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }
}
