/*
 * Bundles a mention with its comment, post, community, comment aggregates, the comment's creator
 * and the mentioned recipient. It also holds flags about the viewer's relation to the creator and
 * the community, the viewer's vote and a subscription state. It mixes one nullable boxed vote with
 * primitive flags.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.SubscribedType;

public class PersonMentionView {

    private Comment comment;
    private Community community;
    private CommentAggregates counts;
    private Person creator;
    private Person recipient;
    private PersonMention person_mention;
    private Post post;
    /**
     * Boxed Integer, so null stands apart from 0. Unboxing it into an int when it is null throws a
     * NullPointerException, so check it first.
     */
    private Integer my_vote;
    /**
     * Separate from creator_banned_from_community below. Both default to false, so a missing flag
     * looks the same as an explicit false.
     */
    private boolean banned_from_community;
    private boolean creator_blocked;
    private boolean saved;

    private boolean creator_banned_from_community;
    private boolean creator_is_moderator;

    private boolean creator_is_admin;
    /**
     * An enum reference that is null when unset, so a switch on it needs a null check first.
     */
    private SubscribedType subscribed;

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

    public Integer getMy_vote() {
        return my_vote;
    }

    public PersonMention getPerson_mention() {
        return person_mention;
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
