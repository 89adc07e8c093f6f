/*
 * Read-only record of a post purge: id, admin person id, the community_id, a reason and a when_
 * string; there are no setters, so fields are filled from outside.
 */
package com.melvevo.lemmy.datatypes;

public class AdminPurgePost {
    private int id;
    private int admin_person_id;
    private int community_id;
    private String reason;
    private String when_;

    public int getAdmin_person_id() {
        return admin_person_id;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getWhen_() {
        return when_;
    }
}
