/*
 * Pairs a ModBan record with the banned person and the moderator who acted, returning each
 * reference directly.
 */
package com.melvevo.lemmy.datatypes;

public class ModBanView {

    private ModBan mod_ban;

    private Person banned_person;

    private Person moderator;

    public Person getBanned_person() {
        return banned_person;
    }

    public ModBan getMod_ban() {
        return mod_ban;
    }

    public Person getModerator() {
        return moderator;
    }
}
