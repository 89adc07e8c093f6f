/*
 * Joins a community-ban record with its community, the banned person and the moderator. Callers
 * reach the ban details through getMod_ban_from_community, and every part can be null.
 */
package com.melvevo.lemmy.datatypes;

public class ModBanFromCommunityView {

    private ModBanFromCommunity mod_ban_from_community;

    private Community community;

    private Person banned_person;

    private Person moderator;

    public Person getBanned_person() {
        return banned_person;
    }

    public Community getCommunity() {
        return community;
    }

    public ModBanFromCommunity getMod_ban_from_community() {
        return mod_ban_from_community;
    }

    public Person getModerator() {
        return moderator;
    }
}
