/*
 * Ban entry for a community: the banned Person, the community, who banned them, a reason, two date
 * strings and an expired flag, all exposed through getters.
 */
package com.melvevo.lemmy.datatypes;

public class CommunityModerationBanItem {
    private Person banned_user;
    private Community community;
    private Person banned_by;
    private String reason;
    /**
     * expires_at and expired_at are separate strings; this class neither compares them nor derives
     * expired from either.
     */
    private String expires_at;
    private String expired_at;
    private boolean expired;

    public CommunityModerationBanItem() { }

    public Person getBanned_by() {
        return banned_by;
    }

    public Person getBanned_user() {
        return banned_user;
    }

    public Community getCommunity() {
        return community;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public String getReason() {
        return reason;
    }

    public boolean isExpired() {
        return expired;
    }
}
