/*
 * Sets the read state of one comment reply by int id. read defaults to false, so setting only the
 * id leaves it false.
 */
package com.melvevo.lemmy.datatypes;

public class MarkCommentReplyAsRead {
    private String auth;
    private int comment_reply_id;
    private boolean read;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setComment_reply_id(int comment_reply_id) {
        this.comment_reply_id = comment_reply_id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
