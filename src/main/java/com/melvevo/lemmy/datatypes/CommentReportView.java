/*
 * Joins a comment report with its context: the report, the comment, the post, the community,
 * counters, the viewer's vote and saved state, a resolver and the subscription type. Two Person
 * fields, creator and comment_creator, are kept apart, and getters return fields as stored.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.SubscribedType;

public class CommentReportView {
    private CommentReport comment_report;
    private Comment comment;
    private Person creator;
    private Post post;
    /**
     * Distinct from creator; getCreator and getComment_creator each return their own Person.
     */
    private Person comment_creator;
    private Community community;
    private CommentAggregates counts;
    private boolean creator_banned_from_community;
    /**
     * Boxed, so it may be null; unboxing a null into int throws NullPointerException.
     */
    private Integer my_vote;
    private boolean saved;
    private boolean creator_blocked;
    private boolean creator_is_moderator;
    private boolean creator_is_admin;
    /**
     * Returned as stored; it may be null, and nothing here checks it against the report's resolved
     * flag.
     */
    private Person resolver;
    private SubscribedType subscribed;

    public CommentReportView() { }

    public Comment getComment() {
        return comment;
    }

    public Person getComment_creator() {
        return comment_creator;
    }

    public CommentReport getComment_report() {
        return comment_report;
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

    public Person getResolver() {
        return resolver;
    }

    public SubscribedType getSubscribed() {
        return subscribed;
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
