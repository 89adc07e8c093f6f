/*
 * Models one Lemmy or PieFed post as a parcelable item for feeds and post screens. fromPostView
 * first copies community, creator, vote, count and flag data from a PostView onto this class and
 * its parent. It then calls applyPost, which derives the title, body, links, domain, post type and
 * a family of image URLs from the Post, using MediaLinkResolver, ImageUrlBuilder and URL suffix
 * checks. Getters such as getDisplayTextFor and canShowInlinePreview choose among those URLs at
 * read time using RemoteConfig and SettingsUtils. writeToParcel and the Parcel constructor must
 * keep exactly the same field order.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melvevo.lemmy.datatypes.Post;
import com.melvevo.lemmy.datatypes.PostView;
import com.melvevo.lemmy.ui.person.PersonModel;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountDataManager;
import app.account.ImageUrlBuilder;
import app.config.RemoteConfig;
import media.link.MediaLinkResolver;
import media.link.CalbeVexLink;
import okhttp3.HttpUrl;
import app.settings.SettingsUtils;
import app.avatars.UserTextFormatter;

public class SubmissionModel extends PublicContributionModel implements Serializable {

    /**
     * Rebuilds models through the private Parcel constructor. The constructor also passes this
     * creator to createTypedArrayList to restore the nested crossposts list.
     */
    public static final Parcelable.Creator<SubmissionModel> CREATOR = new Parcelable.Creator<SubmissionModel>() {
        @Override
        public SubmissionModel createFromParcel(Parcel source) {
            return new SubmissionModel(source);
        }

        @Override
        public SubmissionModel[] newArray(int size) {
            return new SubmissionModel[size];
        }
    };

    private String communityName;
    private String bodyHtml;
    private String bodyText;
    private String creatorName;
    private String thumbnailUrl;
    private String reservedText;
    /**
     * Raw post URL as given by the Post, so it is null or empty for text posts. getUrl returns the
     * same field.
     */
    private String link;
    private String apId;
    /**
     * Post URL, or the ap_id when the post has no URL. applyPost hands this value to
     * MediaLinkResolver, so it decides the detected media type.
     */
    private String permalink2;
    private String title;
    private boolean reservedFlagX;
    private boolean reservedFlagY;
    private boolean saved3;
    private boolean textPost;
    private boolean nsfw3;
    private boolean hidden3;
    private boolean collapsed2;
    private int commentCount2;
    private long reservedLongJ;
    private long reservedLongK;
    /**
     * Media type code. applyPost first takes it from MediaLinkResolver, then may overwrite it
     * based on URL suffixes. isMediaType, isPlainTextPost and the media branches of applyPost all
     * read it.
     */
    private int postType;

    /**
     * Set to false at the end of every applyPost, so a model rebuilt from a Post always starts as
     * not loaded.
     */
    private boolean loaded;

    /**
     * Preview, fallback and large URLs all start as the post thumbnail. The tail of applyPost then
     * refines them in a fixed order of precedence.
     */
    private String previewUrl;
    private String fallbackUrl;
    private String largeImageUrl;
    /**
     * Pixel size from the post's image details. It stays 0 when neither the Post nor the PostView
     * carries details.
     */
    public int imageWidth;
    public int imageHeight;

    private boolean reservedFlagZ;
    private long reservedLong;
    private String reservedTextV;
    private boolean promoted;
    private double score2;
    private int reservedInt;
    private boolean reservedFlagD;
    private boolean archived4;

    private String alternateText;

    private String videoUrl;
    private String authorFlairText;
    private String tagline;
    private String crosspostUrl;
    private String fullSizeImage;

    private boolean pinned3;

    private boolean crossPosted;
    /**
     * Written and read as a nested parcelable, so a parent that carries its own parent is
     * parcelled recursively.
     */
    private SubmissionModel crosspostParent;

    private FlairModel linkFlair;

    private FlairModel userFlair;

    private String communityIcon;

    private String communityHeader;

    private String communityBanner;

    /**
     * Compared by isHistoryPlaceholder with a fixed marker string.
     */
    private String subreddit;

    private String postHint;

    private String removalReason;

    private String reservedTextP;

    private boolean locked2;

    private List<GalleryImage> galleryImages;
    private PollData poll;
    private boolean read;
    private String embedTitle;
    private String embedDescription;
    private String embedVideoUrl;

    // Number of unread comments
    private int unreadComments;
    private long newestCommentTime;

    /**
     * Media id taken from the resolver, set only for the post types listed near the end of
     * applyPost.
     */
    private String mediaKey;
    private String domain;

    private String altText;
    private String previewThumbnail;
    private String contentType;

    private List<SubmissionModel> crossposts;

    private List<PersonModel> persons;

    public int getImageHeight() {
        return imageHeight;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public AwardInfo getAwardInfo() {
        return null;
    }

    public String getDisplayText(boolean nsfw) {
        // The remote config flag decides whether the large image may be used, so the same post can
        // yield different URLs as the config changes.
        return getDisplayTextFor(nsfw, RemoteConfig.isUseLargestPreview());
    }


    public void setCrossposts(List<SubmissionModel> crossposts) {
        this.crossposts = crossposts;
    }

    public String getDisplayTextFor(boolean nsfw, boolean useLargestPreview) {
        // Precedence: NSFW posts always get the fallback URL. Otherwise the large URL wins only
        // when useLargestPreview is true and that URL is non-empty, and the thumbnail is used in
        // all remaining cases. For a pict-rs image post that means 96 px for the thumbnail, 1080
        // px for the fallback and 1920 px for the large image.
        String url = getThumbnailUrl();

        if (nsfw) {
            url = getFallbackUrl();
        } else {
            if (hasDisplayableText(useLargestPreview)) {
                url = getLargeImageUrl();
            }
        }

        return url;
    }

    public void setAuthorFlairText(String authorFlairText) {
        this.authorFlairText = authorFlairText;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public String getSubreddit() {
        return this.subreddit;
    }

    public String getRemovalReason() {
        return removalReason;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setEmbedDescription(String embedDescription) {
        this.embedDescription = embedDescription;
    }

    public String getBodyHtml() {
        return bodyHtml;
    }

    public void setEmbedTitle(String embedTitle) {
        this.embedTitle = embedTitle;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setEmbedVideoUrl(String embedVideoUrl) {
        this.embedVideoUrl = embedVideoUrl;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getCommunityBanner() {
        return communityBanner;
    }

    public void setFullSizeImage(String fullSizeImage) {
        this.fullSizeImage = fullSizeImage;
    }

    public String getCommunityIcon() {
        return communityIcon;
    }

    public void setHidden3(boolean hidden3) {
        this.hidden3 = hidden3;
    }

    public String getCommunityHeader() {
        return communityHeader;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setPinned2(boolean pinned2) {
        this.pinned3 = pinned2;
    }

    public String getPreviewThumbnail() {
        return previewThumbnail;
    }

    public void setTextPost(boolean textPost) {
        this.textPost = textPost;
    }

    public String getPreferredThumbnail(boolean useFullSizeImages) {
        // Full-size mode returns the preview URL, otherwise the fallback URL. For pict-rs images
        // the preview is the 96 px resize, while the fallback is the 1080 px resize.
        if (useFullSizeImages) {
            return getPreviewUrl();
        }
        return getFallbackUrl();
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public String getTitle2() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPostType() {
        return postType;
    }

    public void setLinkFlair(FlairModel linkFlair) {
        this.linkFlair = linkFlair;
    }

    public double getScore3() {
        return score2;
    }

    public void setPersons(List<PersonModel> persons) {
        this.persons = persons;
    }

    public String getPermalink2() {
        return permalink2;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCrosspostUrl() {
        return crosspostUrl;
    }

    public void setUnreadComments(int unreadComments) {
        this.unreadComments = unreadComments;
    }

    public boolean hasDisplayableText(boolean large) {
        // Returns false whenever large is false, even if a large URL exists. This is what makes
        // getDisplayTextFor ignore the large URL in that case.
        return large && !TextUtils.isEmpty(getLargeImageUrl());
    }

    public boolean hasSelfBody() {
        // True only for link posts, meaning textPost is false, that also carry a body. Text posts
        // with a body are covered by isTextPostWithBody instead.
        return !isTextPost() && !TextUtils.isEmpty(getBodyHtml());
    }

    public void setNewestCommentTime(long newestCommentTime) {
        this.newestCommentTime = newestCommentTime;
    }

    public boolean isLegacyPost() {
        return false;
    }

    public boolean hasCrossposts() {
        return this.crossposts != null && !this.crossposts.isEmpty();
    }

    public void setCommentCount2(int commentCount) {
        this.commentCount2 = commentCount;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public boolean hasFlairText() {
        // Rejects flair that is missing, empty or whitespace only. For example, flair text "  "
        // fails the trimmed check.
        return getLinkFlair() != null && !TextUtils.isEmpty(getLinkFlair().getText()) && !TextUtils.isEmpty(getLinkFlair().getText().trim());
    }

    public void setNsfw2(boolean nsfw2) {
        this.nsfw3 = nsfw2;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public boolean hasGalleryImages() {
        // Requires the locked2 flag as well as a non-empty image list. A model whose locked2 is
        // false reports no gallery even when images are present.
        return isLocked2() && getGalleryImages() != null && !getGalleryImages().isEmpty();
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public FlairModel getUserFlair() {
        return userFlair;
    }

    public boolean isTextPostWithBody() {
        return isTextPost() && !TextUtils.isEmpty(getBodyHtml());
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getFullCommunityName() {
        // Joins the name with the parent's subredditActorId. fromPostView fills that id with only
        // the host of the community actor id, giving a handle like "news@host". A null name is
        // concatenated as the text "null".
        return communityName + "@" + this.subredditActorId;
    }

    public boolean hasVideoOrEmbed() {
        // True when either a direct video URL or a crosspost URL is set.
        return !TextUtils.isEmpty(getVideoUrl()) || !TextUtils.isEmpty(getCrosspostUrl());
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public SubmissionModel getCrosspostParent() {
        return crosspostParent;
    }

    public boolean hasAlternateText() {
        return !TextUtils.isEmpty(alternateText);
    }

    public void setSubreddit(String subreddit) {
        this.subreddit = subreddit;
    }

    public List<SubmissionModel> getCrossposts() {
        return crossposts;
    }

    public boolean isCrossPosted() {
        return crossPosted;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getAuthorFlairText() {
        return authorFlairText;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setRemovalReason(String removalReason) {
        this.removalReason = removalReason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public boolean isCreatorFiltered() {
        // Asks the account data for whether the creator's user name is on its friend list.
        return AccountDataManager.peekInstance().isFriend(this.creatorName);
    }

    public void setSaved(boolean saved3) {
        this.saved3 = saved3;
    }

    public PollData getPoll() {
        return poll;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        boolean sameSame = false;
        if (object instanceof SubmissionModel) {
            SubmissionModel submission = (SubmissionModel) object;
            sameSame = submission.getId().equals(this.getId());
        }
        return sameSame;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isLocked2() {
        return locked2;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public boolean isHidden3() {
        return hidden3;
    }

    public void setBodyHtml(String bodyHtml) {
        this.bodyHtml = bodyHtml;
    }

    public String getEmbedDescription() {
        return embedDescription;
    }

    public boolean isHistoryPlaceholder() {
        // A model is a placeholder, not a real post, when its subreddit holds this marker string.
        return "_load_history_this_is_not_a_subreddit".equals(this.subreddit);
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    @Override
    public int hashCode() {
        // Adds a constant to the id's hash. The id must be non-null here as well.
        return 1034 + id.hashCode();
    }

    public String getEmbedTitle() {
        return embedTitle;
    }

    public boolean isImageContent() {
        // Substring test on the MIME type stored from the post's url_content_type. For example,
        // "image/png" matches, while a null or empty type does not.
        return !TextUtils.isEmpty(this.contentType) && this.contentType.contains("image");
    }

    public void setCollapsed2(boolean collapsed2) {
        this.collapsed2 = collapsed2;
    }

    public String getEmbedVideoUrl() {
        return embedVideoUrl;
    }

    public boolean isPinned2() {
        return pinned3;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getFullSizeImage() {
        return fullSizeImage;
    }

    public boolean isPlainTextPost() {
        // True only for type 0 posts that do have a URL, since textPost is set exactly when the
        // URL is empty.
        return getPostType() == 0 && !isTextPost();
    }

    public void setCommunityBanner(String communityBanner) {
        this.communityBanner = communityBanner;
    }

    public String getApId() {
        return this.apId;
    }

    public boolean hasRichMedia() {
        return isImageContent() || isRichVideo() || hasVideoOrEmbed() || "clips.twitch.tv".equals(domain)
            || "deviantart.com".equals(domain) || "artstation.com".equals(domain);
    }

    public void setCommunityIcon(String communityIcon) {
        this.communityIcon = communityIcon;
    }

    public List<GalleryImage> getGalleryImages() {
        return galleryImages;
    }

    public boolean isSubscribedCommunity() {
        // The community id comes from the parent's position field, which applyPost fills with the
        // Post's community_id.
        return AccountDataManager.peekInstance().isSubscribed(getCommunityId());
    }

    public void setCommunityHeader(String communityHeader) {
        this.communityHeader = communityHeader;
    }

    public String getTagline() {
        return tagline;
    }

    public boolean isArchived2() {
        return archived4;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public boolean isNsfw3() {
        return nsfw3;
    }

    public void setPreviewThumbnail(String previewThumbnail) {
        this.previewThumbnail = previewThumbnail;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return link;
    }

    public long getScore() {
        // Returns the parent's score field, which fromPostView fills from the post counts. score2
        // is a separate double that only travels through the parcel.
        return score;
    }

    public long getUpdated() {
        return getUpdated2();
    }

    // fromPostView stores creator_is_moderator, creator_is_admin and creator_banned_from_community
    // in archived2, collapsed and spoiler.
    public boolean isCreatorModerator() {
        return isArchived();
    }

    public boolean isCreatorAdmin() {
        return isCollapsed();
    }

    public boolean isCreatorBanned() {
        return isSpoiler();
    }

    // Whether name is the user name of the post's creator.
    public boolean isAuthor(String name) {
        return TextUtils.equals(name, getCreatorName());
    }

    public boolean isOwnPost() {
        // Integer.parseInt throws on a creator id that is not a plain decimal integer. The creator
        // is set only by fromPostView, not by the Post constructor.
        return AccountDataManager.peekInstance().isCurrentUserId(Integer.parseInt(getCreator().getId()));
    }

    // The community id is stored as the position.
    public int getCommunityId() {
        // applyPost stores post.getCommunity_id() through setPosition, which is why the position
        // is read here.
        return getPosition();
    }

    public String getCommunityInstance() {
        return getSubredditActorId();
    }

    public String getInstanceHost() {
        return getCommunityInstance();
    }

    public String getCommunityHandle() {
        return getFullCommunityName();
    }

    public String getFilterKeyword() {
        return getLinkFlairText();
    }

    public boolean isGallery() {
        return isLocked2();
    }

    // Lemmy and PieFed posts carry no original-content mark.
    public boolean isOC() {
        return false;
    }

    // No feed marks its posts as shown inside their own community.
    public boolean isCommunityView() {
        return false;
    }

    // Whether the row's button bar is open; list state only, not parcelled.
    private boolean expanded;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean containsPerson(PersonModel personModel) {
        // A null list means no persons are attached, so the method returns false. Otherwise it
        // scans linearly and compares ids with TextUtils.equals, which treats two null ids as
        // equal.
        if (this.getPersons() == null) {
            return false;
        }
        for (PersonModel person : this.getPersons()) {
            if (TextUtils.equals(personModel.getId(), person.getId())) {
                return true;
            }
        }
        return false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FlairModel getLinkFlair() {
        return linkFlair;
    }

    public boolean isRead() {
        return read;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getLinkFlairText() {
        // Returns an empty string rather than null when there is no flair, so callers may compare
        // or trim the result directly.
        return this.linkFlair != null ? this.linkFlair.getText() : "";
    }

    public boolean isRichVideo() {
        return "rich:video".equals(postHint);
    }

    public void setPermalink2(String permalink2) {
        this.permalink2 = permalink2;
    }

    public String getLinkFlairClass() {
        // Returns the CSS class of the flair, or an empty string when no flair is set.
        return this.linkFlair != null ? this.linkFlair.getCssClass() : "";
    }

    public boolean isSaved3() {
        return saved3;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isTextPost() {
        return textPost;
    }

    public List<PersonModel> getPersons() {
        return persons;
    }

    public boolean isCollapsed2() {
        return collapsed2;
    }

    public boolean canShowInlinePreview() {
        // All conditions must hold: the post has gallery images, the remote gallery view and
        // carousel settings are enabled, and the post is not collapsed. For an NSFW post, NSFW
        // images must also load unblurred. For example, an NSFW post with blurring on is rejected
        // even when loading is allowed.
        return this.hasGalleryImages()
            && RemoteConfig.isGalleryView()
            && SettingsUtils.getInstance().isGalleryCarouselEnabled()
            && !isCollapsed2()
            && (!isNsfw3() || !SettingsUtils.getInstance().isBlurNsfwImages() && SettingsUtils.getInstance().isLoadNsfwImages());
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public int getUnreadComments() {
        return unreadComments;
    }

    public boolean isMediaType() {
        // Any listed type code counts as media on its own. Other types qualify only when they have
        // a video or embed URL, are not text posts, and have a non-empty domain that does not
        // contain "self".
        return getPostType() == 4
            || getPostType() == 5
            || getPostType() == 6
            || getPostType() == 18
            || getPostType() == 10
            || getPostType() == 7
            || getPostType() == 8
            || getPostType() == 16
            || getPostType() == 17
            || getPostType() == 12
            || (hasVideoOrEmbed() && !this.isTextPost() && !TextUtils.isEmpty(this.getDomain()) && !this.getDomain().contains("self"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first. Every value below must be read back in the same order and with
        // the same type by the Parcel constructor, or all later fields shift. The expanded flag is
        // not written, so it resets to false after unparcelling.
        super.writeToParcel(dest, flags);
        dest.writeString(this.domain);
        dest.writeString(this.communityName);
        dest.writeString(this.bodyHtml);
        dest.writeString(this.bodyText);
        dest.writeString(this.creatorName);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.reservedText);
        dest.writeString(this.link);
        dest.writeString(this.apId);
        dest.writeString(this.permalink2);
        dest.writeString(this.title);
        dest.writeByte(this.reservedFlagX ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reservedFlagY ? (byte) 1 : (byte) 0);
        dest.writeByte(this.saved3 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.textPost ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nsfw3 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidden3 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.collapsed2 ? (byte) 1 : (byte) 0);
        dest.writeInt(this.commentCount2);
        dest.writeLong(this.reservedLongJ);
        dest.writeLong(this.reservedLongK);
        dest.writeInt(this.postType);
        dest.writeString(this.mediaKey);
        dest.writeByte(this.loaded ? (byte) 1 : (byte) 0);
        dest.writeString(this.previewUrl);
        dest.writeString(this.fallbackUrl);
        dest.writeString(this.largeImageUrl);
        dest.writeInt(this.imageWidth);
        dest.writeInt(this.imageHeight);
        dest.writeByte(this.reservedFlagZ ? (byte) 1 : (byte) 0);
        dest.writeLong(this.reservedLong);
        dest.writeString(this.reservedTextV);
        dest.writeByte(this.promoted ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.score2);
        dest.writeInt(this.reservedInt);
        dest.writeByte(this.reservedFlagD ? (byte) 1 : (byte) 0);
        dest.writeByte(this.archived4 ? (byte) 1 : (byte) 0);
        dest.writeString(this.alternateText);
        dest.writeString(this.videoUrl);
        dest.writeString(this.authorFlairText);
        dest.writeString(this.tagline);
        dest.writeString(this.crosspostUrl);
        dest.writeString(this.fullSizeImage);
        dest.writeByte(this.pinned3 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.crossPosted ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.crosspostParent, flags);
        dest.writeParcelable(this.linkFlair, flags);
        dest.writeParcelable(this.userFlair, flags);
        dest.writeString(this.communityIcon);
        dest.writeString(this.communityHeader);
        dest.writeString(this.communityBanner);
        dest.writeString(this.subreddit);
        dest.writeString(this.postHint);
        dest.writeString(this.removalReason);
        dest.writeString(this.reservedTextP);
        dest.writeByte(this.locked2 ? (byte) 1 : (byte) 0);
        // Typed lists are written with a marker for null, so the constructor's
        // createTypedArrayList can restore a null list as null.
        dest.writeTypedList(this.galleryImages);
        dest.writeParcelable(this.poll, flags);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeString(this.embedTitle);
        dest.writeString(this.embedDescription);
        dest.writeString(this.embedVideoUrl);
        dest.writeInt(this.unreadComments);
        dest.writeLong(this.newestCommentTime);
        dest.writeString(this.altText);
        dest.writeString(this.previewThumbnail);
        dest.writeString(this.contentType);
        dest.writeTypedList(this.crossposts);
        dest.writeTypedList(this.persons);
    }

    /**
     * Empty model for fromPostView, which then fills every field through setters and applyPost.
     */
    public SubmissionModel() {
    }

    private SubmissionModel(Parcel in) {
        // Mirrors writeToParcel one to one, and the parent constructor consumes its own fields
        // first. A new field needs the write and the read added at the same position in both
        // methods.
        super(in);
        this.domain = in.readString();
        this.communityName = in.readString();
        this.bodyHtml = in.readString();
        this.bodyText = in.readString();
        this.creatorName = in.readString();
        this.thumbnailUrl = in.readString();
        this.reservedText = in.readString();
        this.link = in.readString();
        this.apId = in.readString();
        this.permalink2 = in.readString();
        this.title = in.readString();
        this.reservedFlagX = in.readByte() != 0;
        this.reservedFlagY = in.readByte() != 0;
        this.saved3 = in.readByte() != 0;
        this.textPost = in.readByte() != 0;
        this.nsfw3 = in.readByte() != 0;
        this.hidden3 = in.readByte() != 0;
        this.collapsed2 = in.readByte() != 0;
        this.commentCount2 = in.readInt();
        this.reservedLongJ = in.readLong();
        this.reservedLongK = in.readLong();
        this.postType = in.readInt();
        this.mediaKey = in.readString();
        this.loaded = in.readByte() != 0;
        this.previewUrl = in.readString();
        this.fallbackUrl = in.readString();
        this.largeImageUrl = in.readString();
        this.imageWidth = in.readInt();
        this.imageHeight = in.readInt();
        this.reservedFlagZ = in.readByte() != 0;
        this.reservedLong = in.readLong();
        this.reservedTextV = in.readString();
        this.promoted = in.readByte() != 0;
        this.score2 = in.readDouble();
        this.reservedInt = in.readInt();
        this.reservedFlagD = in.readByte() != 0;
        this.archived4 = in.readByte() != 0;
        this.alternateText = in.readString();
        this.videoUrl = in.readString();
        this.authorFlairText = in.readString();
        this.tagline = in.readString();
        this.crosspostUrl = in.readString();
        this.fullSizeImage = in.readString();
        this.pinned3 = in.readByte() != 0;
        this.crossPosted = in.readByte() != 0;
        // Nested parcelables need a class loader to find their concrete class, so each call passes
        // the loader of the expected type.
        this.crosspostParent = in.readParcelable(SubmissionModel.class.getClassLoader());
        this.linkFlair = in.readParcelable(FlairModel.class.getClassLoader());
        this.userFlair = in.readParcelable(FlairModel.class.getClassLoader());
        this.communityIcon = in.readString();
        this.communityHeader = in.readString();
        this.communityBanner = in.readString();
        this.subreddit = in.readString();
        this.postHint = in.readString();
        this.removalReason = in.readString();
        this.reservedTextP = in.readString();
        this.locked2 = in.readByte() != 0;
        this.galleryImages = in.createTypedArrayList(GalleryImage.CREATOR);
        this.poll = in.readParcelable(PollData.class.getClassLoader());
        this.read = in.readByte() != 0;
        this.embedTitle = in.readString();
        this.embedDescription = in.readString();
        this.embedVideoUrl = in.readString();
        this.unreadComments = in.readInt();
        this.newestCommentTime = in.readLong();
        this.altText = in.readString();
        this.previewThumbnail = in.readString();
        this.contentType = in.readString();
        this.crossposts = in.createTypedArrayList(SubmissionModel.CREATOR);
        this.persons = in.createTypedArrayList(PersonModel.CREATOR);
    }

    public long getNewestCommentTime() {
        return newestCommentTime;
    }

    public int getCommentCount2() {
        return commentCount2;
    }


    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    public SubmissionModel(Post post) {
        // Builds a model only from Post data. Community, creator, vote and count fields remain
        // unset because only fromPostView fills them.
        this.applyPost(post);
    }


    public static String extractDomain(Post post) {
        String originValue = TextUtils.isEmpty(post.getUrl()) ? post.getAp_id() : post.getUrl();

        URI url;
        try {
            url = new URI(originValue);
        } catch (Exception ignored) {
            return "";
        }
        String domain = url.getHost();
        if (domain == null) {
            // java.net.URI leaves the host null for some authorities it cannot parse as a server,
            // so OkHttp's parser gets a second try before giving up with "".
            final HttpUrl httpUrl = HttpUrl.parse(originValue);
            if (httpUrl != null) {
                domain = httpUrl.host();
            }
        }
        if (domain == null) {
            return "";
        }
        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }

    public static List<SubmissionModel> fromPostViews(List<PostView> postViewList) {
        // A null input list yields an empty list rather than null, and the output keeps the input
        // order.
        List<SubmissionModel> submissionModelList = new ArrayList<>();
        if (postViewList != null) {
            for (PostView postView : postViewList) {
                submissionModelList.add(fromPostView(postView));
            }
        }
        return submissionModelList;
    }

    public static SubmissionModel fromPostView(PostView postView) {
        SubmissionModel submissionModel = new SubmissionModel();

        submissionModel.setCommunityName(postView.getCommunity().getName());
        submissionModel.setCreatorName(postView.getCreator().getName());
        submissionModel.setCommentCount(postView.getCreator().getId());
        submissionModel.setDistinguishedBy(postView.getCreator().getDisplay_name());
        submissionModel.setScore(postView.getCounts().getScore());
        // A missing vote is stored as 0.
        submissionModel.setVote(postView.getMy_vote() != null ? postView.getMy_vote() : 0);
        submissionModel.setCommentCount2(postView.getCounts().getComments());
        submissionModel.setUnreadComments(postView.getUnread_comments());
        submissionModel.setSaved(postView.getSaved());
        // The newest comment time is stored in milliseconds, as parsed by UserTextFormatter.
        submissionModel.setNewestCommentTime(UserTextFormatter.parseTimeMillis(postView.getCounts().getNewest_comment_time()));
        submissionModel.setNsfw2(postView.getPost().getNsfw());
        submissionModel.setRead(postView.getRead());
        submissionModel.setHidden3(postView.isHidden());
        // Only the host part of the community actor id is kept. It later forms the suffix of
        // getFullCommunityName.
        submissionModel.setSubredditActorId(UserTextFormatter.getDomain(postView.getCommunity().getActor_id()));
        submissionModel.setCreator(new PersonModel(postView.getCreator()));
        submissionModel.setSubredditTitle(postView.getCommunity().getTitle());
        // The post counts as pinned if it is featured either in its community or on the local
        // instance.
        submissionModel.setPinned(postView.getPost().getFeatured_community() || postView.getPost().getFeatured_local());
        submissionModel.setNsfw(postView.getCreator_blocked());
        submissionModel.setSpoiler(postView.getCreator_banned_from_community());
        submissionModel.setArchived2(postView.isCreator_is_moderator());
        submissionModel.setCollapsed(postView.isCreator_is_admin());
        submissionModel.setCommunityIcon(postView.getCommunity().getIcon());
        submissionModel.setCommunityBanner(postView.getCommunity().getBanner());

        // Runs after the PostView-level fields and before the post extras below. applyPost
        // therefore cannot overwrite the extras, while the extras may overwrite what applyPost
        // set.
        submissionModel.applyPost(postView.getPost());

        submissionModel.setAltText(postView.getPost().getAlt_text());
        submissionModel.setPreviewThumbnail(postView.getPost().getThumbnail_url());
        submissionModel.setContentType(postView.getPost().getUrl_content_type());
        // When the PostView has image details, they override the dimensions that applyPost took
        // from the Post.
        if (postView.getImage_details() != null) {
            submissionModel.setImageHeight((int) postView.getImage_details().getHeight());
            submissionModel.setImageWidth((int) postView.getImage_details().getWidth());
        }

        submissionModel.setMarked(postView.isActivity_alert());
        // Always creates a flair model from the creator's flair, even when that flair is null.
        submissionModel.userFlair = new FlairModel(postView.getCreator().getFlair());
        submissionModel.setLocked(postView.can_auth_user_moderate());

        return submissionModel;
    }

    private void applyPost(Post post) {
        // Seeds every field from the Post first. The media detection below then overwrites parts
        // of this state, so the order of the blocks that follow matters.
        setPublished(UserTextFormatter.parseTimeMillis(post.getPublished()));
        setUpdated(UserTextFormatter.parseTimeMillis(post.getUpdated()));
        setPosition(post.getCommunity_id());
        setId(String.valueOf(post.getId()));
        setName(post.getName());
        setTitle(post.getName());
        setBodyText(post.getBody());
        setBodyHtml(post.getBody());
        // All five image URLs start as the post thumbnail. Later branches replace some or all of
        // them for pict-rs images, gifs and resolver results.
        setThumbnailUrl(post.getThumbnail_url());
        setLargeImageUrl(post.getThumbnail_url());
        setFallbackUrl(post.getThumbnail_url());
        setPreviewUrl(post.getThumbnail_url());
        setFullSizeImage(post.getThumbnail_url());

        setPermalink2(!TextUtils.isEmpty(post.getUrl()) ? post.getUrl() : post.getAp_id());
        setLink(post.getUrl());

        setApId(post.getAp_id());
        // A post counts as a text post exactly when it has no URL. Many checks elsewhere depend on
        // this rule.
        setTextPost(TextUtils.isEmpty(post.getUrl()));
        setDomain(SubmissionModel.extractDomain(post));
        setArchived(post.getLocal());
        setQuarantined(post.getDeleted());
        setEmbedTitle(post.getEmbed_title());
        setEmbedDescription(post.getEmbed_description());
        setEmbedVideoUrl(post.getEmbed_video_url());

        setPermalink(post.getAp_id());
        setHidden(post.getLocked());
        setApproved(post.getRemoved());

        // Deleted is applied after removed, so a post that is both removed and deleted ends with
        // the reason "deleted".
        if (post.getRemoved()) {
            setRemovalReason("moderator");
        }

        if (post.getDeleted()) {
            setRemovalReason("deleted");
        }

        if (post.getImage_details() != null) {
            setImageHeight((int) post.getImage_details().getHeight());
            setImageWidth((int) post.getImage_details().getWidth());
        }

        // Post type detection is based on the domain and on permalink2, which is the URL or, for
        // text posts, the ap_id.
        MediaLinkResolver postMediaDetector = new MediaLinkResolver(getDomain(), getPermalink2());
        setPostType(postMediaDetector.getType());

        if (getPostType() == 18) {
            // For type 18, when the media id has no uppercase letter and an embed video URL
            // exists, the resolver is rebuilt from the embed URL. The post type stays as already
            // set, but the media id and image URLs used below now come from the second resolver.
            if (!CalbeVexLink.hasUppercase(postMediaDetector.getMediaId()) && !TextUtils.isEmpty(getEmbedVideoUrl())) {
                postMediaDetector = new MediaLinkResolver(getDomain(), getEmbedVideoUrl());
            }
        }

        if (post.getUrl() != null) {
            // Suffix checks are case-sensitive and do not require a dot, so "photo.JPG" is not
            // detected as an image here. The blocks that follow run in order, and later matches
            // override earlier ones.
            if (post.getUrl().endsWith("jpg") || post.getUrl().endsWith("jpeg") || post.getUrl().endsWith("webp") || post.getUrl().endsWith("png")) {
                // detected image
                setPostType(1);
            }

            if (post.getUrl().endsWith("mp4")) {
                // detected video
                if (getPostType() != 5 && getPostType() != 18) {
                    setPostType(12);
                }
                this.videoUrl = post.getUrl();
            }

            // images hosted by pict-rs
            if (post.getUrl().contains("/pictrs/image/")) {
                // This check runs after the mp4 check. A pict-rs path ending in mp4 therefore ends
                // up as type 1 but keeps the video URL it already set.
                setPostType(1);

                // Builds three resizes of the same image: 96 px for the thumbnail and preview,
                // 1080 px for the fallback and 1920 px for the large image. The full-size image
                // uses the variant resizeUrl with 1080 and true.
                String thumbnail = ImageUrlBuilder.resize(post.getUrl(), 96);
                String fallback = ImageUrlBuilder.resize(post.getUrl(), 1080);
                String large = ImageUrlBuilder.resize(post.getUrl(), 1920);

                setThumbnailUrl(thumbnail);
                setLargeImageUrl(large);
                setFallbackUrl(fallback);
                setPreviewUrl(thumbnail);
                setFullSizeImage(ImageUrlBuilder.resizeUrl(post.getUrl(), 1080, true));
            }

            // gifs, possibly with an mp4 thumbnail
            if (post.getUrl().endsWith(".gif")) {
                // Three cases: a gif with an mp4 thumbnail plays that mp4 as type 12 and shows the
                // gif URL as its images. A gif with no thumbnail becomes type 4 using the gif URL
                // everywhere. A gif with any other thumbnail is left as earlier steps set it.
                if (post.getThumbnail_url() != null) {
                    if (post.getThumbnail_url().endsWith(".mp4")) {
                        setPostType(12);
                        setVideoUrl(post.getThumbnail_url());

                        setThumbnailUrl(post.getUrl());
                        setLargeImageUrl(post.getUrl());
                        setFallbackUrl(post.getUrl());
                        setPreviewUrl(post.getUrl());
                        setFullSizeImage(post.getUrl());
                    }
                } else {
                    setPostType(4);

                    setThumbnailUrl(post.getUrl());
                    setLargeImageUrl(post.getUrl());
                    setFallbackUrl(post.getUrl());
                    setPreviewUrl(post.getUrl());
                    setFullSizeImage(post.getUrl());
                }
            }
        }

        // An mp4 embed upgrades type 3 to type 5. It also replaces any video URL taken from the
        // post URL, because this block runs later.
        if (!TextUtils.isEmpty(post.getEmbed_video_url()) && post.getEmbed_video_url().endsWith(".mp4")) {
            // detected video
            if (this.getPostType() == 3) {
                this.setPostType(5);
            }

            this.videoUrl = post.getEmbed_video_url();
        }

        // Complete media info
        if (getPostType() == 3 || getPostType() == 10 || getPostType() == 14 || getPostType() == 2
            || getPostType() == 17 || getPostType() == 6 || getPostType() == 18 || getPostType() == 7) {
            mediaKey = postMediaDetector.getMediaId();
        }

        if (getPostType() == 18) {
            // For type 18, an uppercase media key lets the resolver's image fill the thumbnail,
            // but only when no thumbnail exists yet. Any "-silent" part is then removed from the
            // video URL.
            if (CalbeVexLink.hasUppercase(mediaKey)) {
                String albumImageUrl = postMediaDetector.getImageUrl();
                if (!TextUtils.isEmpty(albumImageUrl) && TextUtils.isEmpty(thumbnailUrl)) {
                    thumbnailUrl = albumImageUrl;
                }
            }

            if (!TextUtils.isEmpty(videoUrl)) {
                videoUrl = videoUrl.replace("-silent", "");
            }
        }

        if (getPostType() == 6) {
            // only when the media key has no dots
            if (mediaKey != null && !mediaKey.contains(".")) {
                String albumImageUrl = postMediaDetector.getImageUrl();
                if (!TextUtils.isEmpty(albumImageUrl) && TextUtils.isEmpty(thumbnailUrl)) {
                    thumbnailUrl = albumImageUrl;
                }
            }
        }

        if (getPostType() == 2) {
            // Type 2 always takes the resolver's image URL, replacing any post thumbnail even if
            // the resolver returns nothing.
            setThumbnailUrl(postMediaDetector.getImageUrl());
        }

        if (getPostType() == 1) {
            // Type 1 takes the resolver image only when it is non-empty, so pict-rs and post
            // thumbnails survive otherwise.
            if (!TextUtils.isEmpty(postMediaDetector.getImageUrl())) {
                thumbnailUrl = postMediaDetector.getImageUrl();
            }
        }

        if (getPostType() == 5) {
            // Type 5 fills a missing thumbnail from the resolver's large image.
            if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(postMediaDetector.getLargeImageUrl())) {
                thumbnailUrl = postMediaDetector.getLargeImageUrl();
            }
        }

        // Order of precedence for the preview: the resolver's thumbnail wins whenever it is
        // non-empty. Otherwise any existing preview is kept, then a post thumbnail that starts
        // with "http", and finally the thumbnail URL.
        if (TextUtils.isEmpty(previewUrl)) {
            if (!TextUtils.isEmpty(post.getThumbnail_url()) && post.getThumbnail_url().startsWith("http")) {
                previewUrl = post.getThumbnail_url();
            }
        }

        if (!TextUtils.isEmpty(postMediaDetector.getThumbnailUrl())) {
            previewUrl = postMediaDetector.getThumbnailUrl();
        }

        if (TextUtils.isEmpty(previewUrl)) {
            previewUrl = thumbnailUrl;
        }

        // Fills a missing fallback with the thumbnail, but the resolver's large image overrides
        // the fallback whenever it is present.
        if (TextUtils.isEmpty(fallbackUrl)) {
            fallbackUrl = thumbnailUrl;
        }

        if (!TextUtils.isEmpty(postMediaDetector.getLargeImageUrl())) {
            fallbackUrl = postMediaDetector.getLargeImageUrl();
        }

        // Filled last, so the large URL falls back to the thumbnail as it stands after all
        // type-specific steps.
        if (TextUtils.isEmpty(largeImageUrl)) {
            largeImageUrl = thumbnailUrl;
        }

        // Flag as not loaded
        loaded = false;
    }
}
