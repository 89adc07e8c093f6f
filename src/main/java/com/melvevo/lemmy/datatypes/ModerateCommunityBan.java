/*
 * Carries the input for banning a user from a community. It has setters and no getters, so callers
 * fill it in and reflection alone can read it.
 */
package com.melvevo.lemmy.datatypes;

public class ModerateCommunityBan {

    private int community_id;

    private int user_id;

    private String reason;

    /**
     * This flag and expires_at are set separately, and nothing here checks that they agree.
     */
    private boolean permanent;

    private String expires_at;

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
