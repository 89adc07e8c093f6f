/*
 * Report totals by kind, with a getter and a setter for each field. The comment and post counts
 * are primitive long and read 0 when never set. community_id and private_message_reports are
 * wrappers and read null instead, so a missing private-message count differs from a zero one.
 */
package com.melvevo.lemmy.datatypes;

public class GetReportCountResponse {
    long comment_reports;
    Integer community_id;
    long post_reports;
    Long private_message_reports;

    public long getComment_reports() {
        return comment_reports;
    }

    public Integer getCommunity_id() {
        return community_id;
    }

    public long getPost_reports() {
        return post_reports;
    }

    /**
     * May return null; unboxing it into a primitive, as in long n = getPrivate_message_reports(),
     * throws NullPointerException when the field is unset.
     */
    public Long getPrivate_message_reports() {
        return private_message_reports;
    }

    public void setComment_reports(long comment_reports) {
        this.comment_reports = comment_reports;
    }

    public void setCommunity_id(Integer community_id) {
        this.community_id = community_id;
    }

    public void setPost_reports(long post_reports) {
        this.post_reports = post_reports;
    }

    public void setPrivate_message_reports(Long private_message_reports) {
        this.private_message_reports = private_message_reports;
    }
}
