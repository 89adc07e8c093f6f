/*
 * Holds only a community_id, with no setter or getter, so it stays 0 unless set reflectively.
 */
package com.melvevo.lemmy.datatypes;

public class CommunityJoin {
    private int community_id;

    public CommunityJoin() { }
}
