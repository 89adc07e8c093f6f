/*
 * Wraps the list of post report views; getPost_reports returns null when unset.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class ListPostReportsResponse {
    private List<PostReportView> post_reports;

    public List<PostReportView> getPost_reports() {
        return post_reports;
    }
}
