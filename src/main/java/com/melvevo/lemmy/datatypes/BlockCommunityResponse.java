/*
 * Result of a community block: the CommunityView and whether it is now blocked; fields are
 * package-private, unlike most types here.
 */
package com.melvevo.lemmy.datatypes;

public class BlockCommunityResponse {
    CommunityView community_view;
    boolean blocked;

    public BlockCommunityResponse() { }

    public CommunityView getCommunity_view() {
        return community_view;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
