/*
 * Request body with setters only: a community id, a person id, an added flag and an auth token;
 * unset ints stay 0 and added stays false.
 */
package com.melvevo.lemmy.datatypes;

public class AddModToCommunity {
    private int community_id;
    private int person_id;
    private boolean added;
    private String auth;

    public AddModToCommunity() { }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
