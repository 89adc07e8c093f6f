package com.melvevo.lemmy.datatypes;

/**
 * Pairs a remove-community record with its community and the moderator, returning each stored
 * reference unchanged.
 */
public class ModRemoveCommunityView {

    private ModRemoveCommunity mod_remove_community;

    private Community community;

    private Person moderator;

    public Community getCommunity() {
        return community;
    }

    public ModRemoveCommunity getMod_remove_community() {
        return mod_remove_community;
    }

    public Person getModerator() {
        return moderator;
    }
}
