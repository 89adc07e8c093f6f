/*
 * Logs a post being removed or restored, holding the post and moderator ids, a reason, the removed
 * state and a timestamp string.
 */
package com.melvevo.lemmy.datatypes;

public class ModRemovePost {

    private int id;

    private int mod_person_id;

    private int post_id;

    private String reason;

    private boolean removed;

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

    public String getReason() {
        return reason;
    }

    public String getWhen_() {
        return when_;
    }

    public boolean isRemoved() {
        return removed;
    }
}
