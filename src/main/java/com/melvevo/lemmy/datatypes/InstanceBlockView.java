/*
 * Groups an Instance with a Person and a Site; each object field reads null until it is set.
 */
package com.melvevo.lemmy.datatypes;

public class InstanceBlockView {
    private Instance instance;
    private Person person;
    private Site site;

    public Instance getInstance() {
        return instance;
    }

    public Person getPerson() {
        return person;
    }

    public Site getSite() {
        return site;
    }
}
