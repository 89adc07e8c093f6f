/*
 * Wraps a single PrivateMessageReportView under private_message_report_view and returns it as
 * stored.
 */
package com.melvevo.lemmy.datatypes;

public class PrivateMessageReportResponse {
    private PrivateMessageReportView private_message_report_view;

    public PrivateMessageReportView getPrivate_message_report_view() {
        return private_message_report_view;
    }
}
