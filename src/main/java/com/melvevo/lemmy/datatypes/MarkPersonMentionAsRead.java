/*
 * Sets the read state of one person mention by int id, with setters only; read stays false until
 * setRead(true) is called.
 */
package com.melvevo.lemmy.datatypes;

public class MarkPersonMentionAsRead {
    private String auth;
    private int person_mention_id;
    private boolean read;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPerson_mention_id(int person_mention_id) {
        this.person_mention_id = person_mention_id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
