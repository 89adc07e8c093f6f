/*
 * Read-only pairing of one community with one moderator; nothing here assigns the fields, so they
 * are filled by reflection-based deserialization.
 */
package com.melvevo.lemmy.datatypes;

public class CommunityModeratorView {

    private Community community;
    private Person moderator;
    
    public Community getCommunity() {
        return community;
    }

    public Person getModerator() {
        return moderator;
    }
}
