/*
 * Result of a person block: the PersonView and whether the person is now blocked; both fields are
 * package-private.
 */
package com.melvevo.lemmy.datatypes;

public class BlockPersonResponse {
    PersonView person_view;
    boolean blocked;

    public BlockPersonResponse() { }

    public PersonView getPerson_view() {
        return person_view;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
