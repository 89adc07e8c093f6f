/*
 * Sets the read state of one private message by int id. All three fields are written only through
 * setters, and read stays false until it is set.
 */
package com.melvevo.lemmy.datatypes;

public class MarkPrivateMessageAsRead {
    private String auth;
    private int private_message_id;
    private boolean read;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPrivate_message_id(int private_message_id) {
        this.private_message_id = private_message_id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
