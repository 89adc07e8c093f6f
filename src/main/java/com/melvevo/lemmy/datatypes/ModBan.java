/*
 * Records one person banning another, with the ban state, a reason, and expiry and timestamp
 * strings, all exposed through getters only.
 */
package com.melvevo.lemmy.datatypes;

public class ModBan {

    private boolean banned;

    /**
     * Kept as a raw String and never parsed here, so it is null when no value was set; check it
     * before formatting a date.
     */
    private String expires;

    private int id;

    private int mod_person_id;

    private int other_person_id;

    private String reason;

    private String when_;

    public String getExpires() {
        return expires;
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

    public String getReason() {
        return reason;
    }

    public String getWhen_() {
        return when_;
    }

    public boolean isBanned() {
        return banned;
    }
}
