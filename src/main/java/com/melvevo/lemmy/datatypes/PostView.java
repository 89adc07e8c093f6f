/*
 * Carries one post together with its community, creator, aggregate counts and per-viewer state
 * such as the vote and the read, saved and hidden flags. Getters return field references directly.
 * Boolean accessors mix get and is prefixes, and can_auth_user_moderate keeps the field's own
 * name.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.SubscribedType;

public class PostView {
    private boolean activity_alert;
    private boolean banned_from_community;
    private boolean can_auth_user_moderate;
    private Community community;
    private PostAggregates counts;
    private Person creator;
    private boolean creator_banned_from_community;
    private boolean creator_blocked;
    private boolean creator_is_admin;
    private boolean creator_is_moderator;
    private boolean hidden;
    /**
     * Held alongside post, which has its own image_details field. The two are separate references,
     * and this class does not reconcile them.
     */
    private ImageDetails image_details;
    /**
     * A boxed Integer, so null is possible and is distinct from any number. Unboxing it into an
     * int without a null check throws NullPointerException.
     */
    private Integer my_vote;
    private Post post;
    private boolean read;
    private boolean saved;
    private SubscribedType subscribed;
    /**
     * A primitive int, so an absent value reads as 0 rather than null, unlike the Integer of the
     * same name in PostReportView.
     */
    private int unread_comments;

    public boolean can_auth_user_moderate() {
        return can_auth_user_moderate;
    }

    public Community getCommunity() {
        return community;
    }

    public PostAggregates getCounts() {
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

    public ImageDetails getImage_details() {
        return image_details;
    }

    public Integer getMy_vote() {
        return my_vote;
    }

    public Post getPost() {
        return post;
    }

    public boolean getRead() {
        return read;
    }

    public boolean getSaved() {
        return saved;
    }

    public SubscribedType getSubscribed() {
        return subscribed;
    }

    public int getUnread_comments() {
        return unread_comments;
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

    public boolean isHidden() {
        return hidden;
    }
}
