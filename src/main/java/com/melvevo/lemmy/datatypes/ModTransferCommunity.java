/*
 * Logs a community moving between people: the acting person, the other person, the community id
 * and a timestamp. It has no boolean flag, unlike the other log records.
 */
package com.melvevo.lemmy.datatypes;

public class ModTransferCommunity {

    private int id;

    private int mod_person_id;

    private int other_person_id;

    private int community_id;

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

    public int getOther_person_id() {
        return other_person_id;
    }

    public String getWhen_() {
        return when_;
    }
}
