/*
 * Wraps one CommentReportView; the getter returns the stored reference or null.
 */
package com.melvevo.lemmy.datatypes;

public class CommentReportResponse {
    private CommentReportView comment_report_view;

    public CommentReportResponse() { }

    public CommentReportView getComment_report_view() {
        return comment_report_view;
    }
}
