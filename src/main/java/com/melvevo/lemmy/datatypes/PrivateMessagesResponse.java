/*
 * Holds a list of PrivateMessageView entries. getPrivate_messages returns that list itself, which
 * is null if it was never set.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

@SuppressWarnings("unused")
public class PrivateMessagesResponse {
    private List<PrivateMessageView> private_messages;

    public List<PrivateMessageView> getPrivate_messages() {
        return private_messages;
    }
}
