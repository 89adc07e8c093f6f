/*
 * Mutable pair of a community id and a subscribe flag, set through setters; skipping a setter
 * leaves the default, 0 for the id and false for the flag.
 */
package com.melvevo.lemmy.datatypes;

public class SubscribeCommunity {
    private int community_id;
    private boolean subscribe;

    public int getCommunity_id() {
        return community_id;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
