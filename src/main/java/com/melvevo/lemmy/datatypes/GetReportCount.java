/*
 * Report-count request with setters only. community_id is an Integer, so leaving it unset keeps it
 * null rather than 0.
 */
package com.melvevo.lemmy.datatypes;

public class GetReportCount {
    private String auth;

    private Integer community_id;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCommunity_id(Integer community_id) {
        this.community_id = community_id;
    }
}
