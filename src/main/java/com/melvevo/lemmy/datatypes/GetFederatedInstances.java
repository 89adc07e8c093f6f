package com.melvevo.lemmy.datatypes;

/**
 * Request carrying only auth. Its getter is final, so subclasses cannot override how auth is read.
 */
public class GetFederatedInstances {

    private String auth;

    public final String getAuth() {
        return auth;
    }
}
