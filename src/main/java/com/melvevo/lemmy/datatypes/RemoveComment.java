/*
 * Builds a request to change a comment's removed state. It carries the comment id, an auth string
 * and an optional reason; the fields can only be written through setters, and removed defaults to
 * false.
 */
package com.melvevo.lemmy.datatypes;

public class RemoveComment {
    private String auth;
    private int comment_id;
    private String reason;
    private boolean removed;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
