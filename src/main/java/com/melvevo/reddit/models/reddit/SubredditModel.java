/*
 * Holds one community or subreddit for display and for passing between Android components as a
 * Parcelable. It can be built from a JRAW Subreddit, a Community or CommunityView, a
 * SubscriptionViewModel, a second Subreddit class, or just a name, and each constructor fills only
 * the fields its source provides, leaving the rest at Java defaults. equals and hashCode use
 * communityId alone, while natural ordering compares display names case-insensitively, so sorting
 * and set membership use different keys. Parceling writes the parent's fields first and then this
 * class's fields in a fixed order, which the private Parcel constructor reads back exactly.
 */
package com.melvevo.reddit.models.reddit;

import app.avatars.UserTextFormatter;
import html.HtmlUtils;
import app.util.AppUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melvevo.lemmy.datatypes.Community;
import com.melvevo.lemmy.datatypes.CommunityView;
import com.melvevo.lemmy.datatypes.enums.SubscribedType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.dean.jraw.models.Subreddit;

public class SubredditModel extends SubscriptionModel implements Parcelable, Comparable<SubredditModel> {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the private Parcel
     * constructor.
     */
    public static final Creator<SubredditModel> CREATOR = new Creator<SubredditModel>() {
        @Override
        public SubredditModel createFromParcel(Parcel source) {
            return new SubredditModel(source);
        }

        @Override
        public SubredditModel[] newArray(int size) {
            return new SubredditModel[size];
        }
    };

    /**
     * Active users: accounts_active for a JRAW subreddit, or daily active users from CommunityView
     * counts.
     */
    private long accountsActive;
    private int subredditFlags;
    private String description;
    private String descriptionHtml;
    private String headerTitle;
    private String headerImage;
    private String banner;
    private int contentFlags;
    private boolean nsfw;
    private String publicDescription;
    private String publicDescriptionHtml;
    private boolean flagged;
    /**
     * Subscriber count; -1 when a JRAW subreddit lacks the subscribers key, and 0 for sources that
     * never set it.
     */
    private long subscribers;
    /**
     * Raw submission type from the source, such as any, link or self; null or empty means no
     * restriction in the canSubmit checks.
     */
    private String submissionType;
    private boolean allowImages;
    private boolean allowVideos;
    private boolean allowVideoGifs;
    private boolean allowGalleries;
    private String submitLinkLabel;
    private String submitTextLabel;
    /**
     * Upper-cased subreddit_type, which getTypeCode matches against.
     */
    private String subredditType;
    private String title;
    private String relativeLocation;
    private boolean hidden;
    private boolean spoilersEnabled;
    private boolean userModerator;
    private boolean userSubscriber;
    private long createdUtc;
    private FlairModel userFlair;
    private boolean canAssignUserFlair;
    private boolean freeFormReports;
    /**
     * Numeric id behind equals and hashCode; it stays 0 for models built from a JRAW subreddit or
     * from a name.
     */
    private int communityId;
    private String instance;
    private boolean local;
    private int postCount;
    private boolean blocked;
    public boolean activityAlert;

    public static Comparator<SubredditModel> subscribersComparator() {
        return new Comparator<SubredditModel>() {
            @Override
            public int compare(SubredditModel sub1, SubredditModel sub2) {
                // Sorts by subscribers, largest first: with 500 and 1200, the comparison yields
                // 1200 - 500 = 700 > 0, so the 1200 model comes first.
                return (int) (sub2.getSubscribers2() - sub1.getSubscribers2());
            }
        };
    }

    /*

    SHARED METHODS

     */

    private void applyCommunity(Community community) {
        // id is the string form of the same number stored in communityId, so both identities
        // agree.
        this.id = String.valueOf(community.getId());
        this.communityId = community.getId();
        this.banner = community.getBanner();
        this.iconUrl = community.getIcon();
        this.name = community.getName();
        this.displayName = community.getTitle();
        this.title = community.getTitle();
        // The single description string is copied into all four description fields, plain and HTML
        // alike, so a reader of any of them gets the same text.
        this.description = community.getDescription();
        this.publicDescription = community.getDescription();
        this.publicDescriptionHtml = community.getDescription();
        this.descriptionHtml = community.getDescription();
        // instance is the domain taken from the actor id, while permalink keeps the full actor id.
        this.instance = UserTextFormatter.getDomain(community.getActor_id());
        this.nsfw = community.getNsfw();
        this.local = community.getLocal();
        // The published timestamp is converted to milliseconds, the same unit getCreatedDate
        // expects.
        this.createdUtc = UserTextFormatter.parseTimeMillis(community.getPublished());
        this.permalink = community.getActor_id();
    }

    public static List<SubredditModel> fromCommunityViews(List<CommunityView> list) {
        List<SubredditModel> result = new ArrayList<>();
        // A null input gives an empty list, never null; the same holds in fromCommunities.
        if (list != null) {
            for (CommunityView communityView : list) {
                SubredditModel community = new SubredditModel(communityView);
                result.add(community);
            }
        }
        return result;
    }

    public static List<SubredditModel> fromCommunities(List<Community> list) {
        List<SubredditModel> result = new ArrayList<>();
        if (list != null) {
            for (Community community : list) {
                SubredditModel subredditModel = new SubredditModel(community);
                result.add(subredditModel);
            }
        }
        return result;
    }

    /**
     * Each candidate is passed through unescapeHtml before the emptiness check, and the last one
     * is returned even when it is empty.
     */
    public static String extractBanner(Subreddit subreddit) {
        // first try to get the mobile banner
        String mobileBanner = HtmlUtils.unescapeHtml(subreddit.data("mobile_banner_image"));
        if (!TextUtils.isEmpty(mobileBanner)) {
            return mobileBanner;
        }

        // then, try with banner
        String banner = HtmlUtils.unescapeHtml(subreddit.getBannerImage());
        if (!TextUtils.isEmpty(banner)) {
            return banner;
        }

        // then, try with background
        return HtmlUtils.unescapeHtml(subreddit.data("banner_background_image"));
    }

    /**
     * Falls back to the icon image only when community_icon is empty, and that fallback may itself
     * be empty.
     */
    public static String extractIcon(Subreddit subreddit) {
        // first try to get the community icon
        String icon = HtmlUtils.unescapeHtml(subreddit.data("community_icon"));
        if (!TextUtils.isEmpty(icon)) {
            return icon;
        }

        // then, try with the icon image
        icon = HtmlUtils.unescapeHtml(subreddit.getIconImage());

        return icon;
    }

    /**
     * Unlike banner and icon, these values are not unescaped; hasColor later accepts only strings
     * that start with '#'.
     */
    public static String extractPrimaryColor(Subreddit subreddit) {
        // first try to get primary color
        String primary = subreddit.data("primary_color");
        if (!TextUtils.isEmpty(primary)) {
            return primary;
        }

        // then, try with key color
        return subreddit.data("key_color");
    }

    /*

    GETTERS

     */

    public long getAccountsActive() {
        return accountsActive;
    }

    public String getBanner() {
        return banner;
    }

    public int getCommunityId() {
        return communityId;
    }

    public long getCreatedUtc() {
        return createdUtc;
    }

    public String getDescriptionHtml() {
        return descriptionHtml;
    }

    public String getInstance() {
        return instance;
    }

    public String getCommunityUrl() {
        return "https://" + instance + "/c/" + name;
    }

    /**
     * Markdown link whose visible text is !name@instance and whose target is getCommunityUrl.
     */
    public String getMarkdownLink() {
        return "[!" + name + "@" + instance + "](" + getCommunityUrl() + ")";
    }

    public int getPostCount() {
        return postCount;
    }

    public String getPublicDescription() {
        return publicDescription;
    }

    /**
     * createdUtc is in milliseconds for the JRAW and Community sources, and 0 when the source gave
     * no date.
     */
    public String getCreatedDate() {
        return AppUtils.formatRelativeTime(getCreatedUtc());
    }

    /**
     * @return The type of the subreddit; can be any of the following:
     * <ul>
     * <li>0: Public</li>
     * <li>1: Private</li>
     * <li>2: Restricted</li>
     * <li>3: Gold Restricted</li>
     * <li>4: Archived</li>
     * </ul>
     */
    public int getTypeCode() {
        // Compares against upper-case values to match the upper-casing in the JRAW constructor;
        // null or unknown types fall through to 0, the same as public.
        if ("PRIVATE".equals(subredditType)) {
            return 1;
        } else if ("PUBLIC".equals(subredditType)) {
            return 0;
        } else if ("RESTRICTED".equals(subredditType)) {
            return 2;
        } else if ("GOLD_RESTRICTED".equals(subredditType)) {
            return 3;
        } else if ("ARCHIVED".equals(subredditType)) {
            return 4;
        }

        return 0;
    }

    public long getSubscribers2() {
        return subscribers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality rests only on communityId, so any two models that keep the default 0 compare
        // equal.
        if (!(o instanceof SubredditModel)) return false;

        SubredditModel that = (SubredditModel) o;

        return communityId == that.communityId;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * With name cats and instance host this gives cats@host; with a null or empty instance it
     * gives the bare name.
     */
    public String getQualifiedName() {
        if (!TextUtils.isEmpty(instance)) {
            return name + "@" + instance;
        } else {
            return name;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The built-in feeds (!all, !local, !subscribed, !saved, !popular), which are no community.
     */
    public boolean isPseudoSubreddit() {
        return AppUtils.isSpecialSubredditName(name);
    }

    public boolean hasBanner() {
        return !TextUtils.isEmpty(banner);
    }

    /**
     * Matches equals by using the same single key.
     */
    @Override
    public int hashCode() {
        return communityId;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isActivityAlert() {
        return activityAlert;
    }

    public boolean isNsfw() {
        return nsfw;
    }

    public boolean isUserModerator() {
        return userModerator;
    }

    /**
     * Moderators always may, and an empty submission type allows everything; otherwise only any or
     * link together with allowGalleries pass, so self never does for non-moderators.
     */
    public boolean canSubmitGallery() {
        return userModerator ||
                TextUtils.isEmpty(submissionType) ||
                ("any".equals(submissionType) && allowGalleries) ||
                ("link".equals(submissionType) && allowGalleries);
    }

    public boolean isUserSubscriber() {
        return userSubscriber;
    }

    /**
     * Same rule as galleries, gated by allowImages.
     */
    public boolean canSubmitImage() {
        return userModerator ||
                TextUtils.isEmpty(submissionType) ||
                ("any".equals(submissionType) && allowImages) ||
                ("link".equals(submissionType) && allowImages);
    }

    /*

    SETTERS

     */

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /*

    REDDIT METHODS

     */

    public boolean canSubmitLink() {
        // Needs no allow flag: moderator, empty type, any or link is enough.
        return userModerator ||
                TextUtils.isEmpty(submissionType) ||
                "any".equals(submissionType) ||
                "link".equals(submissionType);
    }

    /**
     * Mirrors canSubmitLink with self in place of link.
     */
    public boolean canSubmitSelf() {
        return userModerator ||
                TextUtils.isEmpty(submissionType) ||
                "any".equals(submissionType) ||
                "self".equals(submissionType);
    }

    /**
     * Same rule as galleries, gated by allowVideos.
     */
    public boolean canSubmitVideo() {
        return userModerator ||
                TextUtils.isEmpty(submissionType) ||
                ("any".equals(submissionType) && allowVideos) ||
                ("link".equals(submissionType) && allowVideos);
    }

    public void setUserSubscriber(boolean subscribed) {
        this.userSubscriber = subscribed;
    }

    /*

    CONSTRUCTORS

     */

    public SubredditModel(Subreddit sub) {
        super();

        this.name = sub.getFullName();
        this.id = sub.getId();

        // Reset to 0, and the getter is read only when the raw accounts_active key is present.
        accountsActive = 0;
        if (sub.data("accounts_active") != null) {
            accountsActive = sub.getAccountsActive().intValue();
        }

        description = HtmlUtils.unescapeHtml(sub.getPublicDescription());

        this.displayName = sub.getDisplayName();
        this.headerImage = HtmlUtils.unescapeHtml(sub.getHeaderImage());
        this.banner = SubredditModel.extractBanner(sub);
        this.iconUrl = SubredditModel.extractIcon(sub);
        this.color = SubredditModel.extractPrimaryColor(sub);

        this.headerTitle = sub.getHeaderTitle();

        // Upper-cased with Locale.ROOT, so the English constants in getTypeCode match on any
        // device locale.
        if (sub.data("subreddit_type") != null) {
            this.subredditType = sub.data("subreddit_type").toUpperCase(Locale.ROOT);
        }

        if (sub.data("over18") != null) {
            this.nsfw = sub.isNsfw();
        }

        // -1 marks an unknown count, as distinct from a real 0.
        if (sub.data("subscribers") != null) {
            this.subscribers = sub.getSubscriberCount();
        } else {
            this.subscribers = -1;
        }
        publicDescription = HtmlUtils.unescapeHtml(sub.getPublicDescription());
        descriptionHtml = HtmlUtils.unescapeHtml(sub.data("description_html"));

        publicDescriptionHtml = HtmlUtils.unescapeHtml(sub.getPublicDescriptionHtml());

        // Each optional key is read only when present in the raw data; otherwise the Java default
        // stays (false for the allow flags, null for submissionType).
        if (sub.data("submission_type") != null) {
            this.submissionType = sub.data("submission_type");
        }
        if (sub.data("allow_images") != null) {
            this.allowImages = sub.data("allow_images", Boolean.class);
        }
        if (sub.data("allow_videos") != null) {
            this.allowVideos = sub.data("allow_videos", Boolean.class);
        }
        if (sub.data("allow_videogifs") != null) {
            this.allowVideoGifs = sub.data("allow_videogifs", Boolean.class);
        }
        if (sub.data("allow_galleries") != null) {
            this.allowGalleries = sub.data("allow_galleries", Boolean.class);
        }
        this.submitLinkLabel = sub.getSubmitLinkLabel();
        this.submitTextLabel = sub.getSubmitTextLabel();

        this.title = HtmlUtils.unescapeHtml(sub.getTitle());
        this.relativeLocation = sub.getRelativeLocation();

        if (sub.data("user_is_moderator") != null) {
            this.userModerator = sub.isUserModerator();
        }
        if (sub.data("user_is_subscriber") != null) {
            this.userSubscriber = sub.isUserSubscriber();
        }
        if (sub.data("created_utc") != null) {
            // getTime yields milliseconds since the epoch, the unit used by getCreatedDate.
            this.createdUtc = sub.getCreated().getTime();
        }

        // The user flair is built from the same subreddit data, with "user" passed as the second
        // argument.
        this.userFlair = new FlairModel(sub, "user");
        if (sub.data("can_assign_user_flair") != null) {
            this.canAssignUserFlair = sub.data("can_assign_user_flair", Boolean.class);
        }
        if (sub.data("free_form_reports") != null) {
            this.freeFormReports = sub.data("free_form_reports", Boolean.class);
        }
    }

    /**
     * Applies the community first, then the counts; any SubscribedType value other than
     * NotSubscribed sets userSubscriber.
     */
    public SubredditModel(CommunityView communityView) {
        super();
        this.applyCommunity(communityView.getCommunity());
        this.postCount = communityView.getCounts().getPosts();
        this.subscribers = communityView.getCounts().getSubscribers();
        this.accountsActive = communityView.getCounts().getUsers_active_day();
        this.userSubscriber = communityView.getSubscribed() != SubscribedType.NotSubscribed;
        this.blocked = communityView.getBlocked();
        this.activityAlert = communityView.isActivity_alert();
    }

    /**
     * Community only, so counts, subscription, blocked and activityAlert stay at their defaults.
     */
    public SubredditModel(Community community) {
        super();
        this.applyCommunity(community);
    }

    /**
     * Copies only identity and display fields; icon and banner are unescaped, while color is taken
     * as is.
     */
    public SubredditModel(com.melvevo.reddit.aa.Subreddit aaSubreddit) {
        this.communityId = aaSubreddit.communityId;
        this.name = aaSubreddit.name;
        this.title = aaSubreddit.title;
        this.displayName = aaSubreddit.title;
        this.iconUrl = HtmlUtils.unescapeHtml(aaSubreddit.icon);
        this.banner = HtmlUtils.unescapeHtml(aaSubreddit.banner);
        this.color = aaSubreddit.color;
        this.instance = aaSubreddit.instance;
    }

    /**
     * Same fields as the previous constructor, copied without unescaping.
     */
    public SubredditModel(SubscriptionViewModel subscriptionViewModel) {
        this.communityId = subscriptionViewModel.getCommunityId();
        this.name = subscriptionViewModel.getName();
        this.title = subscriptionViewModel.getDisplayName();
        this.displayName = subscriptionViewModel.getDisplayName();
        this.iconUrl = subscriptionViewModel.getIcon();
        this.banner = subscriptionViewModel.getBanner();
        this.color = subscriptionViewModel.getColor();
        this.instance = subscriptionViewModel.getInstance();
    }

    /**
     * Only displayName is set, so name stays null and getName and getQualifiedName both return
     * null.
     */
    public SubredditModel(String name) {
        this.displayName = name;
    }

    public SubredditModel() {

    }

    @Override
    public String toString() {
        return this.displayName;
    }

    @Override
    public int compareTo(SubredditModel another) {
        // Compares display names ignoring case; this model's display name must be non-null.
        return getDisplayName().compareToIgnoreCase(another.getDisplayName());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first because the Parcel constructor calls super(in) before reading
        // this class's fields.
        super.writeToParcel(dest, flags);
        // Each write must have a read at the same position in the Parcel constructor; a new field
        // has to be added at the matching spot in both.
        dest.writeLong(this.accountsActive);
        dest.writeInt(this.subredditFlags);
        dest.writeString(this.description);
        dest.writeString(this.descriptionHtml);
        dest.writeString(this.headerImage);
        dest.writeString(this.headerTitle);
        dest.writeString(banner);
        // Booleans are stored as one byte each, 1 or 0, and read back as byte != 0.
        dest.writeByte(this.nsfw ? (byte) 1 : (byte) 0);
        dest.writeString(this.publicDescription);
        dest.writeString(this.publicDescriptionHtml);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeLong(this.subscribers);
        dest.writeString(this.submissionType);
        dest.writeByte(this.allowImages ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowVideos ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowVideoGifs ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowGalleries ? (byte) 1 : (byte) 0);
        dest.writeString(this.submitLinkLabel);
        dest.writeString(this.submitTextLabel);
        dest.writeString(this.subredditType);
        dest.writeString(this.title);
        dest.writeString(this.relativeLocation);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.spoilersEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.userModerator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.userSubscriber ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createdUtc);
        // Nested parcelable; it is read back with FlairModel's class loader so Android can find
        // its CREATOR.
        dest.writeParcelable(this.userFlair, flags);
        dest.writeByte(this.canAssignUserFlair ? (byte) 1 : (byte) 0);
        dest.writeByte(this.freeFormReports ? (byte) 1 : (byte) 0);
        dest.writeInt(this.communityId);
        dest.writeString(this.instance);
        dest.writeByte(this.local ? (byte) 1 : (byte) 0);
        dest.writeInt(this.postCount);
        dest.writeInt(this.contentFlags);
        dest.writeByte(this.blocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.activityAlert ? (byte) 1 : (byte) 0);
    }

    private SubredditModel(Parcel in) {
        super(in);
        this.accountsActive = in.readLong();
        this.subredditFlags = in.readInt();
        this.description = in.readString();
        this.descriptionHtml = in.readString();
        this.headerImage = in.readString();
        this.headerTitle = in.readString();
        this.banner = in.readString();
        this.nsfw = in.readByte() != 0;
        this.publicDescription = in.readString();
        this.publicDescriptionHtml = in.readString();
        this.flagged = in.readByte() != 0;
        this.subscribers = in.readLong();
        this.submissionType = in.readString();
        this.allowImages = in.readByte() != 0;
        this.allowVideos = in.readByte() != 0;
        this.allowVideoGifs = in.readByte() != 0;
        this.allowGalleries = in.readByte() != 0;
        this.submitLinkLabel = in.readString();
        this.submitTextLabel = in.readString();
        this.subredditType = in.readString();
        this.title = in.readString();
        this.relativeLocation = in.readString();
        this.hidden = in.readByte() != 0;
        this.spoilersEnabled = in.readByte() != 0;
        this.userModerator = in.readByte() != 0;
        this.userSubscriber = in.readByte() != 0;
        this.createdUtc = in.readLong();
        this.userFlair = in.readParcelable(FlairModel.class.getClassLoader());
        this.canAssignUserFlair = in.readByte() != 0;
        this.freeFormReports = in.readByte() != 0;
        this.communityId = in.readInt();
        this.instance = in.readString();
        this.local = in.readByte() != 0;
        this.postCount = in.readInt();
        this.contentFlags = in.readInt();
        this.blocked = in.readByte() != 0;
        this.activityAlert = in.readByte() != 0;
    }

}
