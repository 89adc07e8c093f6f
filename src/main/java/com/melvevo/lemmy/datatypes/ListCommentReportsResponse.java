/*
 * Wraps a list of comment report views; getComment_reports returns null when it was never set.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class ListCommentReportsResponse {
    private List<CommentReportView> comment_reports;

    public List<CommentReportView> getComment_reports() {
        return comment_reports;
    }
}
