/*
 * Describes one notification. It has string type, subtype, body and status fields, int ids for the
 * notification, comment and post, and the author, comment, post view and community objects.
 */
package com.melvevo.lemmy.datatypes;

public class NotificationsItemView {

    private String notif_type;
    private String notif_subtype;
    private int notif_id;
    /**
     * Alongside the comment object; when no id was set this reads 0, which cannot be told apart
     * from a real id of 0.
     */
    private int comment_id;
    private Person author;
    private String notif_body;
    private int post_id;
    /**
     * Typed as PostView, while the comment is a plain Comment, so the two sides nest differently.
     */
    private PostView post;
    private Comment comment;
    private Community community;
    /**
     * Kept as a free-form String, while NotificationsResponse uses the NotificationStatusType enum
     * for its status.
     */
    private String status;

    public Person getAuthor() {
        return author;
    }

    public Comment getComment() {
        return comment;
    }

    public int getComment_id() {
        return comment_id;
    }

    public Community getCommunity() {
        return community;
    }

    public String getNotif_body() {
        return notif_body;
    }

    public int getNotif_id() {
        return notif_id;
    }

    public String getNotif_subtype() {
        return notif_subtype;
    }

    public String getNotif_type() {
        return notif_type;
    }

    public PostView getPost() {
        return post;
    }

    public int getPost_id() {
        return post_id;
    }

    public String getStatus() {
        return status;
    }
}
