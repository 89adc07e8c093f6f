/*
 * Holds a submission id with an optional text value built from a numeric time and a boolean flag.
 * The one-argument constructor leaves those two at null and false, and the setters can change any
 * field later.
 */
package com.melvevo.reddit.models.synccit;

public class LinkModel {
    private boolean both;

    private String comments;

    private String id;

    public LinkModel(String submissionId) {
        this.id = submissionId;
    }

    public LinkModel(String submissionId, long time, boolean vote) {
        this.id = submissionId;
        // The time is stored as its decimal text, so 1500L becomes "1500".
        this.comments = String.valueOf(time);
        this.both = vote;
    }

    public boolean getBoth() {
        return both;
    }

    public String getComments() {
        return comments;
    }

    public String getId() {
        return id;
    }

    public void setBoth(boolean both) {
        this.both = both;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setId(String id) {
        this.id = id;
    }
}
