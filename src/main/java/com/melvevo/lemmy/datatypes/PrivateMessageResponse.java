/*
 * Wraps one PrivateMessageView under private_message_view and returns it unchanged.
 */
package com.melvevo.lemmy.datatypes;

public class PrivateMessageResponse {
    private PrivateMessageView private_message_view;

    public PrivateMessageView getPrivate_message_view() {
        return private_message_view;
    }
}
