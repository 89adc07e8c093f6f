/*
 * Write-only request marking a comment as distinguished or not. distinguished defaults to false,
 * so it must be set to true explicitly to mark one.
 */
package com.melvevo.lemmy.datatypes;

public class DistinguishComment {

    private String auth;
    private int comment_id;
    private boolean distinguished;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setDistinguished(boolean distinguished) {
        this.distinguished = distinguished;
    }
}
