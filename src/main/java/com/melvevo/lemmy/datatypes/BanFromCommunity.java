/*
 * Request body, set only through setters, for banning or unbanning a person in a community as
 * chosen by the ban flag, with reason, remove_data, expires and auth.
 */
package com.melvevo.lemmy.datatypes;

public class BanFromCommunity {
    private int community_id;
    private int person_id;
    private String reason;
    /**
     * Boxed so it can stay null, unlike ban, which defaults to false when never set.
     */
    private Boolean remove_data;
    /**
     * Boxed Long, so null means no value was set.
     */
    private Long expires;
    private boolean ban;
    private String auth;

    public BanFromCommunity() { }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setExpires(Long expires) {
        this.expires = expires;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemove_data(Boolean remove_data) {
        this.remove_data = remove_data;
    }
}
