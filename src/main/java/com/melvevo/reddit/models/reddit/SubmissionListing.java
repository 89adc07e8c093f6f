/*
 * Read-only holder pairing a list of SubmissionModel items with an after string; no code here
 * assigns either field.
 */
package com.melvevo.reddit.models.reddit;

import java.util.List;

public class SubmissionListing {

    private String after;
    private List<SubmissionModel> submissions;

    public String getAfter() {
        return after;
    }

    public List<SubmissionModel> getSubmissions() {
        return submissions;
    }
}
