/*
 * Logs a lock or unlock on a post, holding the post id, the acting moderator's id, the new locked
 * state and a timestamp string.
 */
package com.melvevo.lemmy.datatypes;

public class ModLockPost {

    private int id;

    private int post_id;

    private int mod_person_id;

    private boolean locked;

    private String when_;

    public int getId() {
        return id;
    }

    public int getMod_person_id() {
        return mod_person_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public String getWhen_() {
        return when_;
    }

    public boolean isLocked() {
        return locked;
    }
}
