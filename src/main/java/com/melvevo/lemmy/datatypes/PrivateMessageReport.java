/*
 * Holds one report against a private message, with getters only. It keeps the message text as
 * captured on the report in original_pm_text, along with the reason and the resolution state.
 */
package com.melvevo.lemmy.datatypes;

public class PrivateMessageReport {
    private int creator_id;
    private int id;
    private String original_pm_text;
    private int private_message_id;
    private String published;
    private String reason;
    private boolean resolved;
    /**
     * Boxed so it can be null, so the caller must check it before unboxing, as with PostReport's
     * resolver_id.
     */
    private Integer resolver_id;
    private String updated;

    public int getCreator_id() {
        return creator_id;
    }

    public int getId() {
        return id;
    }

    public String getOriginal_pm_text() {
        return original_pm_text;
    }

    public int getPrivate_message_id() {
        return private_message_id;
    }

    public String getPublished() {
        return published;
    }

    public String getReason() {
        return reason;
    }

    public Integer getResolver_id() {
        return resolver_id;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isResolved() {
        return resolved;
    }
}
