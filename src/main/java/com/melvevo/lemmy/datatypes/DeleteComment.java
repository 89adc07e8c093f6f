/*
 * Write-only request setting a comment's deleted flag. deleted is a plain boolean that defaults to
 * false, so it must be set to true explicitly for a deletion.
 */
package com.melvevo.lemmy.datatypes;

public class DeleteComment {

    private String auth;
    private int comment_id;
    private boolean deleted;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
