/*
 * Read-only record of a comment purge: its id, the admin's person id, the post id, a reason and a
 * when_ string; with no setters, values come from outside.
 */
package com.melvevo.lemmy.datatypes;

public class AdminPurgeComment {
    private int id;
    private int admin_person_id;
    private int post_id;
    private String reason;
    private String when_;

    public int getAdmin_person_id() {
        return admin_person_id;
    }

    public int getId() {
        return id;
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
}
