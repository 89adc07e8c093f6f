/*
 * Holds a single joined flag, default false, with no accessors in this class.
 */
package com.melvevo.lemmy.datatypes;

public class CommunityJoinResponse {
    private boolean joined;

    public CommunityJoinResponse() { }
}
