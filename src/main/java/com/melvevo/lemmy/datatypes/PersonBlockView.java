/*
 * Pairs the blocking person with the blocked target.
 */
package com.melvevo.lemmy.datatypes;

public class PersonBlockView {

    private Person person;
    private Person target;

    public Person getPerson() {
        return person;
    }

    public Person getTarget() {
        return target;
    }
}
