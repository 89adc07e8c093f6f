/*
 * Holds one log entry tying a moderator and another person to a community, with a removed flag and
 * a timestamp string. It has getters only, so its fields stay at Java defaults (0, false, null)
 * unless something sets them reflectively.
 */
package com.melvevo.lemmy.datatypes;

public class ModAddCommunity {

    private int id;

    private int mod_person_id;

    private int other_person_id;

    private String when_;

    private int community_id;

    private boolean removed;

    public int getCommunity_id() {
        return community_id;
    }

    public int getId() {
        return id;
    }

    public int getMod_person_id() {
        return mod_person_id;
    }

    public int getOther_person_id() {
        return other_person_id;
    }

    public String getWhen_() {
        return when_;
    }

    public boolean isRemoved() {
        return removed;
    }
}
