/*
 * Adapts three kinds of source record into one parcelable list-item model: a Galnonia, a FeedView
 * or a TopicView, each through its own constructor. Two recursive factories flatten FeedView and
 * TopicView trees into flat lists. The id field that gets set tells the kind of source: a FeedView
 * sets feedId, a TopicView sets topicId, and the other stays -1. Models order by name ignoring
 * case, while equals and hashCode use feedId alone. The parcel writer and the private parcel
 * constructor handle the superclass fields first and then the same fields in the same order.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevo.lemmy.datatypes.FeedView;
import com.melvevo.lemmy.datatypes.TopicView;
import com.melvevo.reddit.aa.Galnonia;

import app.avatars.UserTextFormatter;
import html.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Built from a Galnonia, a FeedView or a TopicView. A feedId or topicId of -1 means that kind
 * of source was not used, and hasFeedId() and isTopic() test for exactly that.
 */
public class GalnoniaModel extends SubscriptionModel implements Parcelable, Comparable<GalnoniaModel> {
    private int feedId = -1;
    private int topicId = -1;
    private String descriptionHtml;
    private String description;
    private boolean nsfw;
    private long lastUpdated;
    private String apProfileId;
    private boolean subscribed;
    private long published;
    private boolean moderator;
    private String owner;
    private String coverImage;
    private boolean hidden;
    private int communitiesCount;
    private String visibility;

    /**
     * Flattens a feed tree depth-first in pre-order, adding each view before its children. For
     * example, A with children B and C, followed by D, yields [A, B, C, D]. A null list or a null
     * child list adds nothing, so the result is empty rather than null.
     */
    public static List<GalnoniaModel> fromFeedViews(List<FeedView> feedViews) {
        List<GalnoniaModel> models = new ArrayList<>();
        if (feedViews != null) {
            for (FeedView feedView : feedViews) {
                models.add(new GalnoniaModel(feedView));
                if (feedView.getChildren() != null) {
                    models.addAll(fromFeedViews(feedView.getChildren()));
                }
            }
        }
        return models;
    }

    /**
     * Uses the same pre-order flattening for topics. Every model produced here has topicId set and
     * feedId left at -1.
     */
    public static List<GalnoniaModel> fromTopicViews(List<TopicView> topicViews) {
        List<GalnoniaModel> models = new ArrayList<>();
        if (topicViews != null) {
            for (TopicView topicView : topicViews) {
                models.add(new GalnoniaModel(topicView));
                if (topicView.getChildren() != null) {
                    models.addAll(fromTopicViews(topicView.getChildren()));
                }
            }
        }
        return models;
    }

    public boolean isNsfw() {
        return nsfw;
    }

    public boolean isTopic() {
        return topicId != -1;
    }

    public void setPublished(long published) {
        this.published = published;
    }

    public void setDescriptionHtml(String descriptionHtml) {
        this.descriptionHtml = descriptionHtml;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setNsfw(boolean nsfw) {
        this.nsfw = nsfw;
    }

    public void setApProfileId(String apProfileId) {
        this.apProfileId = apProfileId;
    }

    public void setCommunitiesCount(int communitiesCount) {
        this.communitiesCount = communitiesCount;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GalnoniaModel)) return false;
        GalnoniaModel that = (GalnoniaModel) o;
        // Equality and hashCode both rest on feedId alone, so they agree with each other; name and
        // topicId take no part.
        return feedId == that.feedId;
    }

    @Override
    public int hashCode() {
        return feedId;
    }

    @Override
    public int compareTo(GalnoniaModel o) {
        // Orders by name ignoring case, so "alpha" sorts before "Beta". compareToIgnoreCase is
        // called on this name with the other as argument, so both names are expected to be
        // non-null.
        return getName().compareToIgnoreCase(o.getName());
    }

    public String getDescriptionHtml() {
        return descriptionHtml;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public String getApProfileId() {
        return apProfileId;
    }

    public String toString() {
        return name;
    }

    public int getCommunitiesCount() {
        return communitiesCount;
    }

    /**
     * Maps the visibility text to a number: "private" gives 0, "public" gives 1 and "hidden" gives
     * 2. Null or any other text falls back to 1, the same as public. A FeedView-built model holds
     * only "public" or "private", and the other constructors leave visibility null, which gives 1.
     */
    public int getPrivacyLevel() {
        if ("private".equals(visibility)) return 0;
        else if ("public".equals(visibility)) return 1;
        else if ("hidden".equals(visibility)) return 2;
        return 1;
    }

    // Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the private parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.descriptionHtml);
        dest.writeString(this.description);
        dest.writeByte(this.nsfw ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastUpdated);
        dest.writeString(this.apProfileId);
        dest.writeByte(this.subscribed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.published);
        dest.writeByte(this.moderator ? (byte) 1 : (byte) 0);
        dest.writeString(this.owner);
        dest.writeString(this.coverImage);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeInt(this.communitiesCount);
        dest.writeString(this.visibility);
        // The two ids are written as plain ints, so -1 round-trips and hasFeedId and isTopic
        // answer the same after unparcelling.
        dest.writeInt(this.feedId);
        dest.writeInt(this.topicId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, starting with the superclass
     * part. It is reached only through CREATOR.
     */
    private GalnoniaModel(Parcel in) {
        super(in);
        this.descriptionHtml = in.readString();
        this.description = in.readString();
        this.nsfw = in.readByte() != 0;
        this.lastUpdated = in.readLong();
        this.apProfileId = in.readString();
        this.subscribed = in.readByte() != 0;
        this.published = in.readLong();
        this.moderator = in.readByte() != 0;
        this.owner = in.readString();
        this.coverImage = in.readString();
        this.hidden = in.readByte() != 0;
        this.communitiesCount = in.readInt();
        this.visibility = in.readString();
        this.feedId = in.readInt();
        this.topicId = in.readInt();
    }

    /**
     * Lets the Parcelable machinery rebuild single models, and allocate arrays of them, from a
     * Parcel.
     */
    public static final Creator<GalnoniaModel> CREATOR = new Creator<GalnoniaModel>() {
        @Override
        public GalnoniaModel createFromParcel(Parcel source) {
            return new GalnoniaModel(source);
        }

        @Override
        public GalnoniaModel[] newArray(int size) {
            return new GalnoniaModel[size];
        }
    };

    public boolean isModerator() {
        return moderator;
    }

    public boolean hasFeedId() {
        return feedId != -1;
    }

    /**
     * Copies the Galnonia's fields directly, with only the icon passed through
     * HtmlUtils.normalizeIcon. topicId stays -1, and the description, visibility and flags keep
     * their defaults.
     */
    public GalnoniaModel(Galnonia galnonia) {
        super();
        this.feedId = galnonia.feedId;
        this.name = galnonia.name;
        this.displayName = galnonia.getDisplayName();
        this.owner = galnonia.owner;
        this.iconUrl = HtmlUtils.normalizeIcon(galnonia.icon);
        this.color = galnonia.color;
    }

    /**
     * Fills the model through its setters. The view id serves both as feedId and, as text, as the
     * generic id, so id 42 gives feedId 42 and id "42". The published timestamp text becomes
     * milliseconds through UserTextFormatter.parseTimeMillis. The boolean is_public becomes
     * "public" or "private" for getPrivacyLevel.
     */
    public GalnoniaModel(FeedView feedView) {
        super();
        setFeedId(feedView.getId());
        setName(feedView.getName());
        setId(String.valueOf(feedView.getId()));
        setDisplayName(feedView.getTitle());
        setIconUrl(feedView.getIcon());
        setNsfw(feedView.isNsfw());
        setDescriptionHtml(feedView.getDescription_html());
        setDescription(feedView.getDescription());
        setApProfileId(feedView.getAp_profile_id());
        setSubscribed(feedView.isSubscribed());
        setPublished(UserTextFormatter.parseTimeMillis(feedView.getPublished()));
        setCommunitiesCount(feedView.getCommunities_count());
        setVisibility(feedView.isIs_public() ? "public" : "private");
    }

    /**
     * Carries only the id, name, title and community count. topicId is set, so isTopic returns
     * true while feedId stays -1; icon, description and visibility stay unset.
     */
    public GalnoniaModel(TopicView topicView) {
        super();
        setTopicId(topicView.getId());
        setName(topicView.getName());
        setId(String.valueOf(topicView.getId()));
        setDisplayName(topicView.getTitle());
        setCommunitiesCount(topicView.getCommunities_count());
    }

    /**
     * Leaves both ids at -1, so the model counts as neither a feed nor a topic until a setter
     * assigns one.
     */
    public GalnoniaModel() {
        super();
    }
}
