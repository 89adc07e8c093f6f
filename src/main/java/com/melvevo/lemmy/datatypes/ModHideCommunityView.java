package com.melvevo.lemmy.datatypes;

/**
 * Pairs a hide-community record with its community and the acting Person, which is held in a field
 * named admin rather than moderator.
 */
public class ModHideCommunityView {

    private ModHideCommunity mod_hide_community;

    private Community community;

    private Person admin;

    public Person getAdmin() {
        return admin;
    }

    public Community getCommunity() {
        return community;
    }

    public ModHideCommunity getMod_hide_community() {
        return mod_hide_community;
    }
}
