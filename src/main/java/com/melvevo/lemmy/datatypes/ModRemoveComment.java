/*
 * Logs a moderator removing or restoring a comment, with the comment id, a reason, the new removed
 * state and a timestamp string, all read through getters.
 */
package com.melvevo.lemmy.datatypes;

public class ModRemoveComment {

    private int id;

    private int mod_person_id;

    private int comment_id;

    private String reason;

    private boolean removed;

    private String when_;

    public int getComment_id() {
        return comment_id;
    }

    public int getId() {
        return id;
    }

    public int getMod_person_id() {
        return mod_person_id;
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
