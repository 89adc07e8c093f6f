/*
 * Records that a comment mentioned a recipient, with the comment and recipient ids, a read flag
 * and a publish timestamp string.
 */
package com.melvevo.lemmy.datatypes;

public class PersonMention {

    private int id;

    private int recipient_id;

    private int comment_id;

    /**
     * Primitive boolean, so a missing value reads as unread.
     */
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
