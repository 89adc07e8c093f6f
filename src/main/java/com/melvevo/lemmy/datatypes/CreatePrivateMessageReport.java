/*
 * Write-only request reporting a private message with a textual reason. It has setters only, and
 * an unset private_message_id reads as 0 while auth and reason read as null.
 */
package com.melvevo.lemmy.datatypes;

public class CreatePrivateMessageReport {
    private String auth;
    private int private_message_id;
    private String reason;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPrivate_message_id(int private_message_id) {
        this.private_message_id = private_message_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
