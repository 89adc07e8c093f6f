/*
 * Mutable pair of a person id and a subscribe flag, filled by setters; an id never set stays 0 and
 * the flag false.
 */
package com.melvevo.lemmy.datatypes;

public class SubscribeUser {
    private int person_id;
    private boolean subscribe;

    public int getPerson_id() {
        return person_id;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
