/*
 * Read-only view of a community with its aggregate counts and the viewer's subscription state,
 * plus three per-viewer boolean flags. The booleans default to false and the object fields to null
 * when the data never sets them.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.SubscribedType;

public class CommunityView {

    private boolean activity_alert;
    private boolean banned_from_community;
    private boolean blocked;
    private Community community;
    private CommunityAggregates counts;
    private SubscribedType subscribed;

    public boolean getBlocked() {
        return blocked;
    }

    public Community getCommunity() {
        return community;
    }

    public CommunityAggregates getCounts() {
        return counts;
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
}
