/*
 * Pairs a ModAdd record with the modded person and the moderator, and each getter hands back its
 * field unchanged.
 */
package com.melvevo.lemmy.datatypes;

public class ModAddView {

    private ModAdd mod_add;

    private Person modded_person;

    private Person moderator;

    public ModAdd getMod_add() {
        return mod_add;
    }

    public Person getModded_person() {
        return modded_person;
    }

    public Person getModerator() {
        return moderator;
    }
}
