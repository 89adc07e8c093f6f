/*
 * Read-only record of a community purge with id, admin person id, reason and when_ string; unlike
 * the post and comment records it carries no parent id.
 */
package com.melvevo.lemmy.datatypes;

public class AdminPurgeCommunity {
    private int id;
    private int admin_person_id;
    private String reason;
    private String when_;

    public int getAdmin_person_id() {
        return admin_person_id;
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
