/*
 * Joins a comment reply with what surrounds it: the reply record, the comment, its creator and
 * recipient, the post, the community, the counters, the viewer's vote, saved state and
 * subscription type. Further flags describe the creator's bans, block, moderator and admin status.
 * Every member is a getter over a stored field, so nothing is computed.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.SubscribedType;

public class CommentReplyView {
    private CommentReply comment_reply;
    private Comment comment;
    private Person creator;
    private Post post;
    private Person recipient;
    private Community community;
    private CommentAggregates counts;
    private boolean creator_banned_from_community;
    private boolean banned_from_community;
    /**
     * Boxed, so it can be null; unboxing a null into int throws NullPointerException, so check
     * before using it as a number.
     */
    private Integer my_vote;
    private boolean saved;
    private boolean creator_blocked;
    private boolean creator_is_moderator;
    private boolean creator_is_admin;
    private SubscribedType subscribed;

    public Comment getComment() {
        return comment;
    }

    public CommentReply getComment_reply() {
        return comment_reply;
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

    public Integer getMy_vote() {
        return my_vote;
    }

    public Post getPost() {
        return post;
    }

    public Person getRecipient() {
        return recipient;
    }

    public SubscribedType getSubscribed() {
        return subscribed;
    }

    public boolean isBanned_from_community() {
        return banned_from_community;
    }

    public boolean isCreator_banned_from_community() {
        return creator_banned_from_community;
    }

    public boolean isCreator_blocked() {
        return creator_blocked;
    }

    public boolean isCreator_is_admin() {
        return creator_is_admin;
    }

    public boolean isCreator_is_moderator() {
        return creator_is_moderator;
    }

    public boolean isSaved() {
        return saved;
    }
}
