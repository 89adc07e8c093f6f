/*
 * Wraps a single PersonView and returns it unchanged.
 */
package com.melvevo.lemmy.datatypes;

public class PersonResponse {

    private PersonView person_view;

    public PersonView getPerson_view() {
        return person_view;
    }
}
