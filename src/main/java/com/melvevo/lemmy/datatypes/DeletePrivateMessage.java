/*
 * Write-only request setting the deleted flag of a private message. deleted defaults to false and
 * private_message_id to 0 until their setters are called.
 */
package com.melvevo.lemmy.datatypes;

public class DeletePrivateMessage {

    private String auth;
    private boolean deleted;
    private int private_message_id;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setPrivate_message_id(int private_message_id) {
        this.private_message_id = private_message_id;
    }
}
