/*
 * Carries an auth string and a query q, each set only through its own setter.
 */
package com.melvevo.lemmy.datatypes;

public class ResolveObject {
    private String auth;
    private String q;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setQ(String q) {
        this.q = q;
    }
}
