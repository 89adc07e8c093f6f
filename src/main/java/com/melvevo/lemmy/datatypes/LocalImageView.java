/*
 * Pairs a LocalImage with a Person; both fields read null until they are set.
 */
package com.melvevo.lemmy.datatypes;

public class LocalImageView {
    private LocalImage local_image;
    private Person person;

    public LocalImage getLocal_image() {
        return local_image;
    }

    public Person getPerson() {
        return person;
    }
}
