package com.melvevo.lemmy.datatypes;

/**
 * Combines a Person with its aggregate counts and an activity alert flag that defaults to false.
 */
public class PersonView {

    private Person person;
    private PersonAggregates counts;
    private boolean activity_alert;

    public PersonAggregates getCounts() {
        return counts;
    }

    public Person getPerson() {
        return person;
    }

    public boolean isActivity_alert() {
        return activity_alert;
    }
}
