/*
 * Builds a comment model from the server's comment view and carries it through the UI and across
 * Parcels. fromCommentView first copies the bare comment fields through applyComment. It then
 * fills author, vote, saved state, post, community and creator data from the surrounding view, and
 * fromCommentViews maps a whole list the same way. The tree fields inherited from CommentViewModel
 * hold the comment's place in a thread, and several query methods also read the shared account and
 * settings singletons. Parcelling writes the parent chain first and then this class's fields, so
 * writer and reader must list them in the same order.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.text.TextUtils;

import com.melvevo.lemmy.datatypes.Comment;
import com.melvevo.lemmy.datatypes.CommentView;
import com.melvevo.lemmy.ui.person.PersonModel;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountDataManager;
import api.LemmyApi;
import api.ServerList;
import app.avatars.UserTextFormatter;
import comments.CommentTreeParser;
import app.settings.SettingsUtils;

public class CommentModel extends CommentViewModel {


    private boolean hidden2;
    private String author;
    /**
     * Text form of the number parsed from the comment; it stays null when parsing yields nothing,
     * and getCommentUrl then falls back to the id.
     */
    private String commentNumber;
    private boolean flagged;
    private String content;
    private boolean archived3;
    private long timestamp;
    private String formattedContent;
    private String communityName;
    private boolean pinned2;
    private String apUrl;
    private boolean gilded;
    private FlairModel flair2;
    private String path;
    private String communityIcon;
    private boolean distinguished;
    private boolean saved2;
    private String postName;
    private boolean canAuthUserModerate;
    private String thumbnail;
    private String blockReason;
    private String linkUrl;
    private boolean nsfw2;
    private String postId;

    /**
     * Dereferences the view's comment, creator, counts, post and community without null checks, so
     * each must be present in the view.
     */
    public static CommentModel fromCommentView(CommentView commentView) {
        CommentModel commentModel = new CommentModel();
        commentModel.applyComment(commentView.getComment());
        commentModel.setAuthor(commentView.getCreator().getName());
        commentModel.setScore(commentView.getCounts().getScore());
        // A null vote is stored as 0.
        commentModel.setVote(commentView.getMy_vote() == null ? 0 : commentView.getMy_vote());
        commentModel.setSaved(commentView.getSaved());
        commentModel.setPostId(String.valueOf(commentView.getPost().getId()));
        commentModel.setPostName(commentView.getPost().getName());
        commentModel.communityName = commentView.getCommunity().getName();
        commentModel.setPosition(commentView.getCommunity().getId());
        commentModel.setSubredditTitle(commentView.getCommunity().getTitle());
        commentModel.setSubredditActorId(UserTextFormatter.getDomain(commentView.getCommunity().getActor_id()));
        commentModel.setCreator(new PersonModel(commentView.getCreator()));
        commentModel.setCommentCount(commentView.getCreator().getId());
        commentModel.setNsfw(commentView.getCreator_blocked());
        commentModel.setSpoiler(commentView.getCreator_banned_from_community());
        commentModel.setArchived2(commentView.isCreator_is_moderator());
        commentModel.setApproved(commentView.isCreator_is_admin());
        commentModel.setCommunityIcon(commentView.getCommunity().getIcon());
        commentModel.setMarked(commentView.isActivity_alert());
        commentModel.flair2 = new FlairModel(commentView.getCreator().getFlair());
        commentModel.setLocked(commentView.can_auth_user_moderate());
        return commentModel;
    }

    /**
     * Shared by fromCommentView and the CommentModel(Comment) constructor, so both paths fill the
     * same set of comment-level fields; the raw and the formatted content both start as the same
     * raw text.
     */
    private void applyComment(Comment comment) {
        setContent(comment.getContent());
        setFormattedContent(comment.getContent());

        String id = String.valueOf(comment.getId());
        setId(id);
        setArchived(comment.getLocal());
        setPublished(UserTextFormatter.parseTimeMillis(comment.getPublished()));
        setUpdated(UserTextFormatter.parseTimeMillis(comment.getUpdated()));
        Integer position = CommentTreeParser.parseCommentNumber(comment);
        // parseCommentNumber may return null, and then commentNumber keeps its previous value,
        // which is null on a new model.
        if (position != null) {
            commentNumber = String.valueOf(position);
        }
        setQuarantined(comment.getDeleted());
        setPath(comment.getPath());
        setPermalink(comment.getAp_id());
        setDistinguished(comment.getDistinguished());
        setRemoved(comment.getRemoved());
        // Hidden is true only when ServerList.isCurrentInstancePiefed() is true and the comment is
        // locked; on any other instance it is set to false.
        setHidden(ServerList.isCurrentInstancePiefed() && comment.isLocked());
    }

    /**
     * Never returns null: a null input gives an empty list, and each element is converted in order
     * with fromCommentView.
     */
    public static List<CommentModel> fromCommentViews(List<CommentView> commentViews) {
        List<CommentModel> commentModels = new ArrayList<>();
        if (commentViews != null) {
            for (CommentView commentView : commentViews) {
                commentModels.add(fromCommentView(commentView));
            }
        }
        return commentModels;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isDistinguished() {
        return distinguished;
    }

    /**
     * Asks the current account data whether the author name is a blocked user on every call, so
     * the answer can change while this model stays the same.
     */
    public boolean isAuthorBlocked() {
        return AccountDataManager.peekInstance().isBlockedUser(author);
    }

    /**
     * TextUtils.equals is null-safe, so a null id matches only a null creator id, but getCreator()
     * itself must be non-null.
     */
    public boolean isCreatorId(String id) {
        return TextUtils.equals(id, getCreator().getId());
    }

    public boolean isHidden2() {
        return hidden2;
    }

    /**
     * True only when the given user is the creator and the comment's depth is not 0.
     */
    public boolean isOwnTopLevelComment(String userId) {
        return isCreatorId(userId) && !isTopLevel();
    }

    /**
     * Parses the creator id as an int, so a non-numeric id throws NumberFormatException; the
     * result is the account data's isBlockedPerson answer for that number.
     */
    public boolean isCreatorFollowed() {
        return AccountDataManager.peekInstance().isBlockedPerson(Integer.parseInt(getCreator().getId()));
    }

    /**
     * Exact, case-sensitive match; a null reason gives false.
     */
    public boolean isNearBlocked() {
        return "NEAR_BLOCKED".equals(blockReason);
    }

    public boolean isSaved2() {
        return saved2;
    }

    public boolean isNsfw2() {
        return nsfw2;
    }

    public boolean hasBlockReason() {
        return !TextUtils.isEmpty(blockReason);
    }

    /**
     * Fills only the bare comment fields; author, score, vote and the rest stay at their defaults
     * until the caller sets them, as CommentReportModel does.
     */
    public CommentModel(Comment comment) {
        applyComment(comment);
    }

    public CommentModel() {
        super();
    }

    /**
     * Identity rests on the id alone, so two models of the same comment with different scores or
     * content are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof CommentModel)) { return false; }

        CommentModel that = (CommentModel) o;
        return that.getId().equals(getId());
    }

    /**
     * Case-insensitive substring match, so "bob" matches an author "Bobby"; a null or empty query,
     * or a missing author, gives false.
     */
    public boolean matchesAuthor(String author) {
        return !TextUtils.isEmpty(author) && !TextUtils.isEmpty(getAuthor()) && getAuthor().toLowerCase().contains(author.toLowerCase());
    }

    /**
     * Hashes only id to agree with equals; id must be non-null before the model goes into a
     * hash-based collection, or this throws.
     */
    @Override
    public int hashCode() {
        int result = 17;
        return 31 * result + id.hashCode();
    }

    /**
     * The parameter shadows the timestamp field, so the field plays no part. A value of 0 or less
     * always gives false; with published 2000 and timestamp 1000 the result is true, and equal
     * values give false.
     */
    public boolean isNewerThan(long timestamp) {
        return timestamp > 0 && published > timestamp;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public String getPath() {
        return path;
    }

    /**
     * Prefers the parsed number over the id: with id "42" and commentNumber "7" the URL ends in
     * "/comment/7", and without a number it ends in "/comment/42". The host is read from the
     * current LemmyApi instance at call time.
     */
    public String getCommentUrl() {
        String id = getId();
        if (!TextUtils.isEmpty(commentNumber)) {
            id = commentNumber;
        }
        return "https://" + LemmyApi.getInstance().getHost() + "/comment/" + id;
    }

    public String getPostName() {
        return postName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getFormattedContent() {
        return formattedContent;
    }

    public FlairModel getFlair2() {
        return flair2;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPostId() {
        return postId;
    }

    public boolean hasLinkInContent() {
        return !TextUtils.isEmpty(getContent()) && getContent().toLowerCase().contains("http");
    }

    public boolean hasCommentNumber() {
        return !TextUtils.isEmpty(commentNumber);
    }

    @Override
    public String toString() {
        return getClass().getName() + "[id=" + id + ", author=" + author + "]";
    }

    /**
     * Follows the same rules as matchesAuthor but searches the content.
     */
    public boolean contentContains(String query) {
        return !TextUtils.isEmpty(query) && !TextUtils.isEmpty(getContent()) && getContent().toLowerCase().contains(query.toLowerCase());
    }

    /**
     * Overrides ContributionModel.getAuthor with the name stored by setAuthor, so it does not
     * touch the creator object.
     */
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setFormattedContent(String formattedContent) {
        this.formattedContent = formattedContent;
    }

    public void setDistinguished(boolean distinguished) {
        this.distinguished = distinguished;
    }


    public void setHidden2(boolean hidden2) {
        this.hidden2 = hidden2;
    }

    public void setCommunityIcon(String communityIcon) {
        this.communityIcon = communityIcon;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Case-insensitive whole-name match, so "automoderator" also counts.
     */
    public boolean isAutoModerator() {
        return "AutoModerator".equalsIgnoreCase(author);
    }

    public boolean isAuthUserModerator() {
        return this.canAuthUserModerate;
    }

    /**
     * Because && binds tighter than ||, the comment collapses if any one of three holds: it is
     * nsfw; it is by AutoModerator and that setting is on; or canAuthUserModerate is set and the
     * collapse setting is on. Both settings are read at call time.
     */
    public boolean isAutoCollapsed() {
        return this.isNsfw() || this.isAutoModerator() && SettingsUtils.getInstance().isCommentsCollapseAutomoderator() || this.isAuthUserModerator() && SettingsUtils.getInstance().isCommentsCollapseCollapsed();
    }

    public String getBlockReason() {
        return blockReason;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Stores into saved2, the flag that isSaved2 returns.
     */
    public void setSaved(boolean saved) {
        saved2 = saved;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent chain is written first and read first by the Parcel constructor; every field
        // below must be read back in exactly this order and type, or every later field shifts.
        super.writeToParcel(dest, flags);
        dest.writeString(this.postId);
        dest.writeByte(this.saved2 ? (byte) 1 : (byte) 0);
        dest.writeString(this.author);
        dest.writeString(this.commentNumber);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeByte(this.archived3 ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timestamp);
        dest.writeString(this.formattedContent);
        dest.writeString(this.communityName);
        dest.writeByte(this.nsfw2 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pinned2 ? (byte) 1 : (byte) 0);
        dest.writeString(this.apUrl);
        dest.writeByte(this.canAuthUserModerate ? (byte) 1 : (byte) 0);
        dest.writeString(this.linkUrl);
        dest.writeString(this.thumbnail);
        dest.writeString(this.blockReason);
        dest.writeByte(this.gilded ? (byte) 1 : (byte) 0);
        dest.writeString(this.postName);
        dest.writeParcelable(this.flair2, flags);
        dest.writeString(this.path);
        dest.writeString(this.communityIcon);
        dest.writeByte(this.distinguished ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel: super(in) consumes the parent fields, then each field here is read in
     * the order it was written. Being private, it is reached only through CREATOR.
     */
    private CommentModel(Parcel in) {
        super(in);
        this.postId = in.readString();
        this.saved2 = in.readByte() != 0;
        this.author = in.readString();
        this.commentNumber = in.readString();
        this.flagged = in.readByte() != 0;
        this.content = in.readString();
        this.archived3 = in.readByte() != 0;
        this.timestamp = in.readLong();
        this.formattedContent = in.readString();
        this.communityName = in.readString();
        this.nsfw2 = in.readByte() != 0;
        this.pinned2 = in.readByte() != 0;
        this.apUrl = in.readString();
        this.canAuthUserModerate = in.readByte() != 0;
        this.linkUrl = in.readString();
        this.thumbnail = in.readString();
        this.blockReason = in.readString();
        this.gilded = in.readByte() != 0;
        this.postName = in.readString();
        this.flair2 = in.readParcelable(FlairModel.class.getClassLoader());
        this.path = in.readString();
        this.communityIcon = in.readString();
        this.distinguished = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild CommentModel instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel source) {
            return new CommentModel(source);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };

}
