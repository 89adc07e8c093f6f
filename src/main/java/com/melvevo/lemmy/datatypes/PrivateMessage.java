/*
 * Holds one private message between a creator and a recipient, identified by int ids. It keeps the
 * text, the timestamps and the deleted, local and read flags behind read-only accessors.
 */
package com.melvevo.lemmy.datatypes;

public class PrivateMessage {
    private String ap_id;
    /**
     * Returned exactly as stored; nothing here trims it, escapes it or checks it for null.
     */
    private String content;
    private int creator_id;
    private boolean deleted;
    private int id;
    private boolean local;
    private String published;
    private boolean read;
    private int recipient_id;
    private String updated;

    public String getAp_id() {
        return ap_id;
    }

    public String getContent() {
        return content;
    }

    public int getCreator_id() {
        return creator_id;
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

    public String getUpdated() {
        return updated;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isRead() {
        return read;
    }
}
