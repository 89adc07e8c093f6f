/*
 * Carries the community and user ids for an unban. Both are ints and stay 0 if their setters are
 * never called.
 */
package com.melvevo.lemmy.datatypes;

public class ModerateCommunityUnBan {

    private int community_id;

    private int user_id;

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
