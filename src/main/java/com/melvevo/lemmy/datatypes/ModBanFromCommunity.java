/*
 * Describes a ban of one person from a single community: who acted, who was banned, the ban state,
 * a reason, and expiry and timestamp strings. No constructor or setter exists, so unset ints read
 * 0 and unset strings read null.
 */
package com.melvevo.lemmy.datatypes;

/**
 * Declared final, unlike the other log classes here, so it cannot be subclassed.
 */
public final class ModBanFromCommunity {

    private int id;

    private int mod_person_id;

    private int other_person_id;

    private boolean banned;

    private int community_id;

    private String reason;

    private String expires;

    private String when_;

    public int getCommunity_id() {
        return community_id;
    }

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
