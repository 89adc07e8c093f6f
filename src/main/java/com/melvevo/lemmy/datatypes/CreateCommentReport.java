/*
 * Write-only request reporting a comment with a textual reason. It declares setters but no
 * getters, so its state leaves the object only through serialization or reflection.
 */
package com.melvevo.lemmy.datatypes;

public class CreateCommentReport {

    private String auth;
    private int comment_id;
    private String reason;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
