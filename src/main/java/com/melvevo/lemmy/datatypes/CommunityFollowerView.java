/*
 * Pairs a Community with a follower Person; both getters return the stored references or null.
 */
package com.melvevo.lemmy.datatypes;

public class CommunityFollowerView {
    private Community community;
    private Person follower;

    public CommunityFollowerView() {}

    public Community getCommunity() {
        return community;
    }

    public Person getFollower() {
        return follower;
    }
}
