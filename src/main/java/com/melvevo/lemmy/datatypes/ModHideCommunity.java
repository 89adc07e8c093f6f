/*
 * Logs a community being hidden or unhidden, with the acting person's id, a reason and a timestamp
 * string. The hidden flag reads false when unset.
 */
package com.melvevo.lemmy.datatypes;

public class ModHideCommunity {

    private int id;

    private int community_id;

    private int mod_person_id;

    private String reason;

    private boolean hidden;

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

    public boolean isHidden() {
        return hidden;
    }
}
