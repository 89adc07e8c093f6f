/*
 * Bundles a community-moderator log record with the community and the two Person objects it names.
 * Each getter returns its stored reference as is, and any of them may be null.
 */
package com.melvevo.lemmy.datatypes;

public class ModAddCommunityView {

    private ModAddCommunity mod_add_community;

    private Community community;

    private Person modded_person;

    private Person moderator;

    public Community getCommunity() {
        return community;
    }

    public ModAddCommunity getMod_add_community() {
        return mod_add_community;
    }

    public Person getModded_person() {
        return modded_person;
    }

    public Person getModerator() {
        return moderator;
    }
}
