/*
 * Bundles a post report with the post, its community, its counts and the people involved, plus
 * flags about the creator and the viewer's state. Each getter returns the same object reference
 * held in its field, so changes made to a nested object show through this view.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.SubscribedType;

public class PostReportView {
    private Community community;
    private PostAggregates counts;
    private Person creator;
    private boolean creator_banned_from_community;
    private boolean creator_blocked;
    private boolean creator_is_admin;
    private boolean creator_is_moderator;
    private boolean hidden;
    /**
     * my_vote and unread_comments are boxed Integers, so either may be null and must be checked
     * before unboxing. PostView keeps unread_comments as an int instead, which defaults to 0.
     */
    private Integer my_vote;
    private Post post;
    private Person post_creator;
    private PostReport post_report;
    private boolean read;
    /**
     * A Person separate from creator and post_creator. It stays null whenever no value was set.
     */
    private Person resolver;
    private boolean saved;
    private SubscribedType subscribed;
    private Integer unread_comments;

    public Community getCommunity() {
        return community;
    }

    public PostAggregates getCounts() {
        return counts;
    }

    public Person getCreator() {
        return creator;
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

    public boolean isHidden() {
        return hidden;
    }

    public Integer getMy_vote() {
        return my_vote;
    }

    public Post getPost() {
        return post;
    }

    public Person getPost_creator() {
        return post_creator;
    }

    public PostReport getPost_report() {
        return post_report;
    }

    public boolean isRead() {
        return read;
    }

    public Person getResolver() {
        return resolver;
    }

    public boolean isSaved() {
        return saved;
    }

    public SubscribedType getSubscribed() {
        return subscribed;
    }

    public Integer getUnread_comments() {
        return unread_comments;
    }
}
