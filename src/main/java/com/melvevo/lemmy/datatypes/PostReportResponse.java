/*
 * Wraps a single PostReportView under post_report_view and returns it unchanged.
 */
package com.melvevo.lemmy.datatypes;

public class PostReportResponse {
    private PostReportView post_report_view;

    public PostReportView getPost_report_view() {
        return post_report_view;
    }
}
