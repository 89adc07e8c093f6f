/*
 * Joins a transfer record with the community and both people it involves. Callers need
 * getModded_person for the other party, not getModerator.
 */
package com.melvevo.lemmy.datatypes;

public class ModTransferCommunityView {

    private ModTransferCommunity mod_transfer_community;

    private Community community;

    private Person modded_person;

    private Person moderator;

    public Community getCommunity() {
        return community;
    }

    public ModTransferCommunity getMod_transfer_community() {
        return mod_transfer_community;
    }

    public Person getModded_person() {
        return modded_person;
    }

    public Person getModerator() {
        return moderator;
    }
}
