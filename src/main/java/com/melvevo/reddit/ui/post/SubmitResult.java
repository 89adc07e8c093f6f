/*
 * Outcome of one submit: either an error string resource id with an optional message set
 * afterwards, or the created or edited submission.
 */
package com.melvevo.reddit.ui.post;

import com.melvevo.reddit.models.reddit.SubmissionModel;

public class SubmitResult {
    private Integer errorResId;
    private String message;
    private SubmissionModel submission;

    public SubmitResult(Integer errorResId) {
        this.errorResId = errorResId;
    }

    Integer getErrorResId() {
        return errorResId;
    }

    public String getMessage() {
        return message;
    }

    SubmissionModel getSubmission() {
        return submission;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Success form; errorResId and message stay null.
     */
    public SubmitResult(SubmissionModel model) {
        submission = model;
    }
}
