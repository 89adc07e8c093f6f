/*
 * Carries only an auth string; its getter is final, so subclasses can't override it.
 */
package com.melvevo.lemmy.datatypes;

public class GetSite {
    private String auth;

    public final String getAuth() {
        return auth;
    }
}
