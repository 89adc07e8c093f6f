/*
 * Pairs a PrivateMessage with its creator and its recipient as Person objects, each returned
 * through a plain getter.
 */
package com.melvevo.lemmy.datatypes;

public class PrivateMessageView {
    private Person creator;
    private PrivateMessage private_message;
    private Person recipient;

    public Person getCreator() {
        return creator;
    }

    public PrivateMessage getPrivate_message() {
        return private_message;
    }

    public Person getRecipient() {
        return recipient;
    }
}
