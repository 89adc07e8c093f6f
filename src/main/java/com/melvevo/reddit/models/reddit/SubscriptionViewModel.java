/*
 * Holds one entry of the subscription list: a community, a galnonia, or a fixed pseudo-feed.
 * Constructors and fromSubscription copy fields out of Subreddit, Galnonia, SubredditModel,
 * GalnoniaModel, SubmissionModel and Community, while the create factories build fixed feeds with
 * negative ids or "!"-prefixed names. Identity rests on equals, which matches on a known community
 * id or on the qualified name (name@instance). The boolean predicates classify an entry, with
 * multi-like meaning multi or special. The object moves between Android components as a
 * Parcelable, so writeToParcel and the Parcel constructor must handle fields in the same order.
 */
package com.melvevo.reddit.models.reddit;

import app.account.AccountDataManager;
import app.avatars.UserTextFormatter;
import app.util.AppUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melvevo.lemmy.datatypes.Community;
import com.melvevo.reddit.aa.Galnonia;
import com.melvevo.reddit.aa.Subreddit;
import com.melvevo.reddit.aa.Subscription;

/**
 * Model representing a subscription, either a subreddit or a galnonia.
 */
public class SubscriptionViewModel implements Parcelable {

    /**
     * The bare name without instance; getQualifiedName adds the instance when one is set.
     */
    private String name;
    private String owner;
    /**
     * Marks a galnonia-style multi; isMultiLike treats it the same as special.
     */
    private boolean multi = false;
    /**
     * Set to true only by the GalnoniaModel constructor for topics and by unparcelling.
     */
    private boolean special = false;
    private String description;
    private int order;
    private String icon;
    private String color;
    private String title;
    private String banner;
    private boolean casual = false;
    private boolean home = false;
    private boolean hidden = false;

    /**
     * -1 means unknown, and equals then skips the id test; the built-in feeds use fixed values
     * below -1 such as -1000 or -2000.
     */
    private int communityId = -1;
    /**
     * Host part of the handle; when null or empty, getQualifiedName returns the bare name.
     */
    private String instance;

    public SubscriptionViewModel() {
    }

    public SubscriptionViewModel(String name) {
        this.name = name;
    }

    public SubscriptionViewModel(int communityId, String name) {
        this.communityId = communityId;
        this.name = name;
    }

    /**
     * The third argument is never read; it only selects this overload over the (name, owner)
     * constructor, which would mark the model as a multi.
     */
    public SubscriptionViewModel(String name, String instance, String foo) {
        this.name = name;
        this.instance = instance;
    }

    public SubscriptionViewModel(String name, boolean multi) {
        this.name = name;
        this.multi = multi;
    }

    /**
     * Passing an owner always makes the model a multi.
     */
    public SubscriptionViewModel(String name, String owner) {
        this.name = name;
        this.multi = true;
        this.owner = owner;
    }

    @Deprecated
    public SubscriptionViewModel(final Subreddit subreddit) {
        // Copies the Subreddit fields one by one through the setters; multi and special keep their
        // false defaults.
        setName(subreddit.name);
        setTitle(subreddit.title);
        setCommunityId(subreddit.communityId);
        setCasual(subreddit.casual);
        setOrder(subreddit.order);
        setIcon(subreddit.icon);
        setColor(subreddit.color);
        setBanner(subreddit.banner);
        setHome(subreddit.home);
        setHidden(subreddit.hidden);
        setInstance(subreddit.instance);
    }

    public SubscriptionViewModel(final SubredditModel subreddit) {
        // Only identity and display fields are copied; order and the boolean flags keep their
        // defaults.
        communityId = subreddit.getCommunityId();
        name = subreddit.getName();
        icon = subreddit.getIconUrl();
        color = subreddit.getColor();
        banner = subreddit.getBanner();
        instance = subreddit.getInstance();
        title = subreddit.getTitle();
    }

    /**
     * Picks a branch by runtime type. Any other Subscription, or null, yields an empty model with
     * communityId -1 and a null name.
     */
    public static SubscriptionViewModel fromSubscription(final Subscription subscription) {
        SubscriptionViewModel subscriptionViewModel = new SubscriptionViewModel();

        if (subscription instanceof Subreddit) {
            Subreddit subreddit = (Subreddit) subscription;

            subscriptionViewModel.setCommunityId(subreddit.communityId);
            subscriptionViewModel.setName(subreddit.name);
            subscriptionViewModel.setTitle(subreddit.title);
            subscriptionViewModel.setMulti(false);
            subscriptionViewModel.setOrder(subscription.getOrder());
            subscriptionViewModel.setCasual(subreddit.casual);
            subscriptionViewModel.setIcon(subreddit.icon);
            subscriptionViewModel.setColor(subreddit.color);
            subscriptionViewModel.setBanner(subreddit.banner);
            subscriptionViewModel.setHome(subreddit.home);
            subscriptionViewModel.setHidden(subreddit.hidden);
            subscriptionViewModel.setInstance(subreddit.instance);
        } else if (subscription instanceof Galnonia) {
            Galnonia galnonia = (Galnonia) subscription;

            // A galnonia's feed id shares the communityId slot; instance is left unset on this
            // path.
            subscriptionViewModel.setCommunityId(galnonia.feedId);
            subscriptionViewModel.setName(galnonia.name);

            subscriptionViewModel.setTitle(galnonia.displayName);

            subscriptionViewModel.setOwner(galnonia.owner);
            subscriptionViewModel.setMulti(true);
            subscriptionViewModel.setOrder(subscription.getOrder());
            subscriptionViewModel.setCasual(galnonia.casual);
            subscriptionViewModel.setIcon(galnonia.icon);
            subscriptionViewModel.setColor(galnonia.color);
            subscriptionViewModel.setBanner(galnonia.banner);
            subscriptionViewModel.setHome(galnonia.home);
            subscriptionViewModel.setHidden(galnonia.hidden);
        }

        return subscriptionViewModel;
    }

    public SubscriptionViewModel(final GalnoniaModel galnoniaModel) {
        // The string id is parsed as an int; a non-numeric id throws NumberFormatException.
        communityId = Integer.parseInt(galnoniaModel.getId());

        // Exactly one of multi and special ends up true: a topic is special, anything else is a
        // multi.
        multi = !galnoniaModel.isTopic();
        special = galnoniaModel.isTopic();

        name = galnoniaModel.getName();
        title = galnoniaModel.getDisplayName();

        owner = galnoniaModel.getOwner();

        icon = galnoniaModel.getIconUrl();
        color = galnoniaModel.getColor();
    }

    /**
     * Describes the community a post belongs to, using the submission's community fields.
     */
    public SubscriptionViewModel(SubmissionModel submission) {
        this.name = submission.getCommunityName();
        this.icon = submission.getCommunityIcon();
        this.banner = submission.getCommunityBanner();
        this.communityId = submission.getCommunityId();
        this.instance = submission.getCommunityInstance();

        this.title = submission.getSubredditTitle();
    }

    public SubscriptionViewModel(Community community) {
        this.communityId = community.getId();
        this.name = community.getName();
        this.title = community.getTitle();
        this.icon = community.getIcon();
        this.banner = community.getBanner();
        // The instance is taken from the domain of the community's actor id, so the qualified name
        // includes the host.
        this.instance = UserTextFormatter.getDomain(community.getActor_id());
    }

    public static SubscriptionViewModel createAll() {
        // Each built-in feed gets its own negative id, so equals tells them apart by id even
        // before comparing names.
        return new SubscriptionViewModel(-2000, "!all");
    }

    public static SubscriptionViewModel createFriends() {
        // Built with id -1, so equality for this feed rests on the name "friends" alone.
        return new SubscriptionViewModel("friends", false);
    }

    public static SubscriptionViewModel createSubscribed() {
        return new SubscriptionViewModel(-3000, "!subscribed");
    }

    public static SubscriptionViewModel createLocal() {
        return new SubscriptionViewModel(-2500, "!local");
    }

    public static SubscriptionViewModel createSaved() {
        return new SubscriptionViewModel(-1000, "!saved");
    }

    public static SubscriptionViewModel createPopular() {
        return new SubscriptionViewModel(-2300, "!popular");
    }

    /**
     * The feeds entry: a multi-like subscription, so its screen offers the account's feeds.
     */
    public static SubscriptionViewModel createFeed() {
        // The (name, multi) constructor leaves the id at -1, so this entry is also matched by
        // name.
        return new SubscriptionViewModel("!feed", true);
    }

    public static SubscriptionViewModel createLoadHistory() {
        // isLoadHistory compares against a fresh copy of this sentinel.
        return new SubscriptionViewModel("_load_history_this_is_not_a_subreddit", false);
    }

    public static SubscriptionViewModel parseHandle(String handle) {
        // Examples: "memes@host" gives name memes and instance host, and "a@b@c" keeps only a and
        // b. "memes@" splits to one part because Java drops trailing empty strings, so the whole
        // "memes@" becomes the name.
        String[] parts = handle.split("@");
        if (parts.length < 2) {
            return new SubscriptionViewModel(handle);
        }
        return new SubscriptionViewModel(parts[0], parts[1], "");
    }

    public boolean isSubreddit() {
        return AppUtils.isSpecialSubredditName(this.name) && !isMultiLike();
    }

    public boolean isOtherFeed() {
        // isRestricted always returns false, so this is true exactly when the entry is neither a
        // subreddit nor multi-like.
        return !isSubreddit() && !isMultiLike() && !isRestricted();
    }

    public boolean isSpecialFeed() {
        // Matches by name only and covers four feeds; "!saved" is not included, and the result is
        // unrelated to the special flag.
        return "!subscribed".equals(this.name) || "!local".equals(this.name) || "!all".equals(this.name) || "!popular".equals(this.name);
    }

    public boolean isOwnedByCurrentUser() {
        // Returns false when there is no current username, so a model with a null owner never
        // counts as owned.
        String currentUser = AccountDataManager.peekInstance().getCurrentUsername();
        return !TextUtils.isEmpty(currentUser) && currentUser.equals(getOwner());
    }

    public boolean isBlocked() {
        return false;
    }

    public boolean isUnread() {
        return false;
    }

    public boolean isRestricted() {
        return false;
    }

    public boolean isPinned() {
        return false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public int getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public String getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isCasual() {
        return casual;
    }

    public String getBanner() {
        return banner;
    }

    public boolean isHome() {
        return home;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public void setCasual(boolean casual) {
        this.casual = casual;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMulti() { return multi; }

    public boolean isMultiLike() { return multi || special; }

    public boolean isSpecial() { return special; }

    public boolean isLoadHistory() {
        // The sentinel's id is -1, so equality falls to qualified names: this model needs the
        // sentinel name and no instance, and it also needs an empty description.
        return SubscriptionViewModel.createLoadHistory().equals(this) && TextUtils.isEmpty(description);
    }

    public boolean hasIcon(){
        return !TextUtils.isEmpty(icon);
    }

    public boolean hasHexColor(){
        // Only a leading '#' is checked: "#ff0000" passes and "red" does not.
        return !TextUtils.isEmpty(color) && color.startsWith("#");
    }

    public boolean hasBanner(){
        return !TextUtils.isEmpty(banner);
    }

    public String getDisplayName() {
        // An empty title counts as absent, so the bare name is shown instead.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return getName();
    }

    @Override
    public String toString() {
        String ret = getName();
        // Multi-like entries get a trailing " m", for example "pics m".
        if (isMultiLike()) ret += " m";
        return ret;
    }

    /**
     * Retrieve qualified community name (including instance for lemmy communities)
     * @return qualifiedCommunityName
     */
    public String getQualifiedName() {
        // Example: name memes with instance host gives "memes@host"; with no instance it gives
        // just "memes".
        if (!TextUtils.isEmpty(instance)) {
            return name + "@" + instance;
        } else {
            return name;
        }
    }

    @Override
    public int hashCode() {
        // equals matches on the community id or on the qualified name, so two equal models may
        // share neither name nor flags; only a fixed hash agrees with it in every case.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SubscriptionViewModel)) return false;

        SubscriptionViewModel that = (SubscriptionViewModel) obj;
        // Two models are equal when their known community ids match or when their qualified names match.
        return (this.getCommunityId() != -1 && this.getCommunityId() == that.getCommunityId()) || this.getQualifiedName().equals(that.getQualifiedName());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads by position, so this order must match the Parcel constructor field for
        // field; each boolean travels as a single byte.
        dest.writeString(this.name);
        dest.writeByte(multi ? (byte) 1 : (byte) 0);
        dest.writeString(this.owner);
        dest.writeByte(casual ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeInt(this.order);
        dest.writeString(this.icon);
        dest.writeString(this.color);
        dest.writeString(this.title);
        dest.writeString(this.banner);
        dest.writeByte(hidden ? (byte) 1 : (byte) 0);
        dest.writeInt(this.communityId);
        dest.writeString(this.instance);
        dest.writeByte(special ? (byte) 1 : (byte) 0);
    }

    protected SubscriptionViewModel(Parcel in) {
        this.name = in.readString();
        // Any nonzero byte reads back as true.
        this.multi = in.readByte() != 0;
        this.owner = in.readString();
        this.casual = in.readByte() != 0;
        this.description = in.readString();
        this.order = in.readInt();
        this.icon = in.readString();
        this.color = in.readString();
        this.title = in.readString();
        this.banner = in.readString();
        this.hidden = in.readByte() != 0;
        this.communityId = in.readInt();
        this.instance = in.readString();
        this.special = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor and to size
     * typed arrays.
     */
    public static final Creator<SubscriptionViewModel> CREATOR = new Creator<SubscriptionViewModel>() {
        public SubscriptionViewModel createFromParcel(Parcel source) {
            return new SubscriptionViewModel(source);
        }

        public SubscriptionViewModel[] newArray(int size) {
            return new SubscriptionViewModel[size];
        }
    };

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }
}
