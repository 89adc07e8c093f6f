/*
 * Returns the single CommentReportView held under comment_report_view, unchanged.
 */
package com.melvevo.lemmy.datatypes;

public class ResolveCommentReportResponse {
    private CommentReportView comment_report_view;

    public CommentReportView getComment_report_view() {
        return comment_report_view;
    }
}
