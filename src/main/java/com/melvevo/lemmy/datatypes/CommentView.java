/*
 * Comment as shown in a list, bundling the comment, creator, post, community, counters and the
 * viewer's state. Its natural order sorts by comment id, and toString joins the creator's name
 * with the comment's own string.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.SubscribedType;

public class CommentView implements Comparable<CommentView> {
    private Comment comment;
    private Person creator;
    private Post post;
    private Community community;
    private CommentAggregates counts;
    /**
     * Boxed, so it may be null; unboxing a null into int throws NullPointerException.
     */
    private Integer my_vote;
    private boolean saved;
    private boolean creator_banned_from_community;
    private boolean creator_is_moderator;
    private boolean creator_is_admin;
    private boolean banned_from_community;
    private boolean creator_blocked;
    private boolean can_auth_user_moderate;
    private boolean activity_alert;
    private SubscribedType subscribed;

    public CommentView() { }

    public boolean can_auth_user_moderate() {
        return can_auth_user_moderate;
    }

    public Comment getComment() {
        return comment;
    }

    public Community getCommunity() {
        return community;
    }

    public CommentAggregates getCounts() {
        return counts;
    }

    public Person getCreator() {
        return creator;
    }

    public boolean getCreator_banned_from_community() {
        return creator_banned_from_community;
    }

    public boolean getCreator_blocked() {
        return creator_blocked;
    }

    public Integer getMy_vote() {
        return my_vote;
    }

    public Post getPost() {
        return post;
    }

    public boolean getSaved() {
        return saved;
    }

    public SubscribedType getSubscribed() {
        return subscribed;
    }

    public boolean isActivity_alert() {
        return activity_alert;
    }

    public boolean isBanned_from_community() {
        return banned_from_community;
    }

    public boolean isCreator_is_admin() {
        return creator_is_admin;
    }

    public boolean isCreator_is_moderator() {
        return creator_is_moderator;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if creator or comment is null; a creator named "ann" with
        // comment id 7 and text "hi" gives "ann 7 hi".
        return getCreator().getName() + " " + getComment().toString();
    }

    @Override
    public int compareTo(CommentView o) {
        // Ascending by comment id: ids 5 and 9 give -4, so 5 sorts first. Only the comment id
        // counts, so two views of the same comment compare as equal.
        return getComment().getId() - o.getComment().getId();
    }
}
