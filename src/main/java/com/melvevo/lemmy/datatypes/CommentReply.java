/*
 * Links a comment id to a recipient id, with a read flag and a published string; with only
 * getters, values come from the server data.
 */
package com.melvevo.lemmy.datatypes;

public class CommentReply {
    private int recipient_id;
    private int id;
    private int comment_id;
    private boolean read;
    private String published;

    public int getComment_id() {
        return comment_id;
    }

    public int getId() {
        return id;
    }

    public String getPublished() {
        return published;
    }

    public int getRecipient_id() {
        return recipient_id;
    }

    public boolean isRead() {
        return read;
    }
}
