/*
 * Groups a private message report with the reported message and three Person objects: the report's
 * creator, the message's creator and the resolver. Any of these may be null if never set.
 */
package com.melvevo.lemmy.datatypes;

public class PrivateMessageReportView {
    private Person creator;
    private PrivateMessage private_message;
    private Person private_message_creator;
    private PrivateMessageReport private_message_report;
    private Person resolver;

    public Person getCreator() {
        return creator;
    }

    public PrivateMessage getPrivate_message() {
        return private_message;
    }

    public Person getPrivate_message_creator() {
        return private_message_creator;
    }

    public PrivateMessageReport getPrivate_message_report() {
        return private_message_report;
    }

    public Person getResolver() {
        return resolver;
    }
}
