/*
 * Write-only request to follow a community or not. follow defaults to false, so it must be set to
 * true explicitly to follow.
 */
package com.melvevo.lemmy.datatypes;

public class FollowCommunity {

    private String auth;
    private int community_id;
    private boolean follow;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
