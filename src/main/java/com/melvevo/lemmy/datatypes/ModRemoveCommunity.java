/*
 * Logs a community being removed or restored, with the acting moderator's id, a reason, the
 * removed flag and a timestamp string, read only through getters.
 */
package com.melvevo.lemmy.datatypes;

public class ModRemoveCommunity {

    private int id;

    private int mod_person_id;

    private int community_id;

    private String reason;

    private boolean removed;

    private String when_;

    public int getCommunity_id() {
        return community_id;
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
