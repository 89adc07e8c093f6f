/*
 * Pairs a Person with a Community in a block entry; getters return the stored references or null.
 */
package com.melvevo.lemmy.datatypes;

public class CommunityBlockView {
    private Person person;
    private Community community;

    public CommunityBlockView() { }

    public Community getCommunity() {
        return community;
    }

    public Person getPerson() {
        return person;
    }
}
