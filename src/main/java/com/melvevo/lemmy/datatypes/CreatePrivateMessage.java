/*
 * Write-only holder of auth, content and recipient_id, set through setters. recipient_id stays 0
 * and the strings null until set.
 */
package com.melvevo.lemmy.datatypes;

public class CreatePrivateMessage {
    private String auth;
    private String content;
    private int recipient_id;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRecipient_id(int recipient_id) {
        this.recipient_id = recipient_id;
    }
}
