/*
 * Request to lock or unlock a comment, with setters only. comment_id is a primitive int, so
 * forgetting to set it leaves 0.
 */
package com.melvevo.lemmy.datatypes;

public class LockComment {
    private String auth;
    private int comment_id;
    private boolean locked;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
