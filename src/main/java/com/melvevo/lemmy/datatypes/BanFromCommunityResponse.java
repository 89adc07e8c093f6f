/*
 * Result of a community ban: the affected PersonView and a banned flag, which reads false when the
 * key is absent.
 */
package com.melvevo.lemmy.datatypes;

public class BanFromCommunityResponse {
    private PersonView person_view;
    private boolean banned;

    public BanFromCommunityResponse() { }

    public PersonView getPerson_view() {
        return person_view;
    }

    public boolean isBanned() {
        return banned;
    }
}
