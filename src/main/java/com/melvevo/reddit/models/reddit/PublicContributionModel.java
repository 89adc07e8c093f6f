/*
 * Holds the shared state of a post or comment: vote and score, moderation flags and who approved
 * or removed it, flair, awards, counts and list position. All of it is parcelled after the
 * ContributionModel part. upvote and downvote change score and vote together locally and then
 * report the change through the account singleton. approve and remove likewise record the current
 * account's name. Some flags stand for other meanings through aliases, so canModerate reads locked
 * and isReplyDisabled reads quarantined.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;

import app.account.AccountDataManager;

import java.util.ArrayList;
import java.util.List;

public class PublicContributionModel extends ContributionModel {
    // Public information
    protected int vote;
    protected long score;
    protected int upvotes;
    protected int downvotes;
    protected int reportCount;
    protected boolean saved;
    protected boolean hidden;
    protected boolean approved;
    protected boolean removed;
    protected boolean locked;

    protected String approvedBy;
    protected String removedBy;

    protected String authorFlair;
    protected String flair;
    protected long reportedUtc;
    protected boolean pinned;
    protected List<AwardModel> awards;
    protected String distinguishedBy;
    protected int commentCount;

    private boolean nsfw;
    private boolean spoiler;
    private boolean archived2;
    private boolean collapsed;
    private boolean quarantined;
    protected int position;
    protected String subredditTitle;
    protected String subredditActorId; // for federation

    public boolean marked;

    public PublicContributionModel() {
        super();
    }

    public String getSubredditActorId() {
        return subredditActorId;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public int getVote() {
        return this.vote;
    }

    public long getReportedUtc() {
        return reportedUtc;
    }

    public long getScore2() {
        return this.score;
    }

    public void setArchived2(boolean archived) {
        this.archived2 = archived;
    }

    public int getUpvotes() {
        return this.upvotes;
    }

    public void setQuarantined(boolean quarantined) {
        this.quarantined = quarantined;
    }

    public int getReportCount() {
        return this.reportCount;
    }

    public void setSubredditActorId(String subredditActorId) {
        this.subredditActorId = subredditActorId;
    }

    public int getDownvotes() {
        return this.downvotes;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setReportedUtc(long reportedUtc) {
        this.reportedUtc = reportedUtc;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    /**
     * Sums the award counts; counts of 1 and 3 give 4. getAwards never returns null, so with no
     * awards the loop runs zero times and the result is 0.
     */
    public int getAwardScore() {
        int awardsScore = 0;
        for (AwardModel award : getAwards()) {
            awardsScore += award.getCount();
        }
        return awardsScore;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public void setPinned(boolean b) {
        this.pinned = b;
    }

    /**
     * Marks the item removed under the current account's name, clears approval and resets the
     * report time to 0. AccountDataManager.peekInstance() must return an instance here.
     */
    public void remove() {
        setRemoved(true);
        setRemovedBy(AccountDataManager.peekInstance().getName());
        setApproved(false);
        setApprovedBy(null);
        setReportedUtc(0);
    }

    // The archived flag, as the rows' vote checks read it; the saved state is
    // SubmissionModel.isSaved3 and CommentModel.isSaved2.
    public boolean isSaved() {
        return saved;
    }

    /**
     * Unlike remove, this leaves reportedUtc untouched.
     */
    public void approve() {
        setApproved(true);
        setApprovedBy(AccountDataManager.peekInstance().getName());
        setRemoved(false);
        setRemovedBy(null);
    }

    /**
     * Toggles a downvote and moves the score by the change in vote. From -1 back to 0 adds 1 and
     * clears the vote on the account; from 0 to -1 subtracts 1; from 1 to -1 subtracts 2, so a
     * score of 10 with an upvote becomes 8. Any other vote value leaves everything unchanged. The
     * local score and vote change before the account call, which receives null as its first
     * argument.
     */
    public void downvote() {
        if (getVote() == -1) {
            setScore(getScore2() + 1);
            setVote(0);
            AccountDataManager.peekInstance().clearVote(null, this);
        } else if (getVote() == 0) {
            setScore(getScore2() - 1);
            setVote(-1);
            AccountDataManager.peekInstance().downvote(null, this);
        } else if (getVote() == 1) {
            setScore(getScore2() - 2);
            setVote(-1);
            AccountDataManager.peekInstance().downvote(null, this);
        }
    }

    /**
     * Mirrors downvote: from -1 to 1 adds 2, from 0 to 1 adds 1, and from 1 back to 0 subtracts 1
     * and clears the vote. A score of 8 with a downvote becomes 10.
     */
    public void upvote() {
        if (getVote() == -1) {
            setScore(getScore2() + 2);
            setVote(1);
            AccountDataManager.peekInstance().upvote(null, this);
        } else if (getVote() == 0) {
            setScore(getScore2() + 1);
            setVote(1);
            AccountDataManager.peekInstance().upvote(null, this);
        } else if (getVote() == 1) {
            setScore(getScore2() - 1);
            setVote(0);
            AccountDataManager.peekInstance().clearVote(null, this);
        }
    }

    public boolean isLocked() {
        return this.locked;
    }

    // fromPostView and fromCommentView store can_auth_user_moderate as the locked flag.
    public boolean canModerate() {
        return isLocked();
    }

    /**
     * Writes into locked, so setLocked and setCanModerate overwrite each other.
     */
    public void setCanModerate(boolean canModerate) {
        setLocked(canModerate);
    }

    // Set by the comments screen; list state only, not parcelled.
    private boolean own;

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    // fromPostView and applyComment store deleted as the quarantined flag; a deleted post or
    // comment takes no replies.
    public boolean isReplyDisabled() {
        return isQuarantined();
    }

    public boolean isSpoiler() {
        return spoiler;
    }

    public boolean isNsfw() {
        return nsfw;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isArchived() {
        return archived2;
    }

    public boolean isQuarantined() {
        return quarantined;
    }

    // Holds the locked flag (applyPost); a post's hidden state is SubmissionModel.isHidden3.
    public boolean isHidden() {
        return hidden;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setRemovedBy(String removedBy) {
        this.removedBy = removedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getRemovedBy() {
        return removedBy;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public List<AwardModel> getAwards() {
        // Returns a fresh empty list when awards is null, so changes made to that returned list
        // are not stored on the model.
        return awards != null ? awards : new ArrayList<>();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSubredditTitle(String subredditTitle) {
        this.subredditTitle = subredditTitle;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setSpoiler(boolean spoiler) {
        this.spoiler = spoiler;
    }

    public void setNsfw(boolean nsfw) {
        this.nsfw = nsfw;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part comes first. Every field after it must be read back in this same
        // order by the parcel constructor, with each boolean as one byte and awards through
        // AwardModel.CREATOR.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.vote);
        dest.writeLong(this.score);
        dest.writeInt(this.upvotes);
        dest.writeInt(this.downvotes);
        dest.writeInt(this.reportCount);
        dest.writeByte(this.saved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.approved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.removed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeString(this.approvedBy);
        dest.writeString(this.removedBy);
        dest.writeString(this.authorFlair);
        dest.writeString(this.flair);
        dest.writeLong(this.reportedUtc);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.awards);
        dest.writeString(this.distinguishedBy);
        dest.writeInt(this.commentCount);
        dest.writeByte(this.nsfw ? (byte) 1 : (byte) 0);
        dest.writeByte(this.spoiler ? (byte) 1 : (byte) 0);
        dest.writeByte(this.archived2 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.collapsed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.quarantined ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeString(this.subredditTitle);
        dest.writeString(this.subredditActorId);
        dest.writeByte(this.marked ? (byte) 1 : (byte) 0);
    }

    public void setDistinguishedBy(String distinguishedBy) {
        this.distinguishedBy = distinguishedBy;
    }

    public String getSubredditTitle() {
        return subredditTitle;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Reads the fields in writeToParcel order. A null awards list is written as null and read back
     * as null, which getAwards then replaces with an empty list.
     */
    protected PublicContributionModel(Parcel in) {
        super(in);
        this.vote = in.readInt();
        this.score = in.readLong();
        this.upvotes = in.readInt();
        this.downvotes = in.readInt();
        this.reportCount = in.readInt();
        this.saved = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
        this.approved = in.readByte() != 0;
        this.removed = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.approvedBy = in.readString();
        this.removedBy = in.readString();
        this.authorFlair = in.readString();
        this.flair = in.readString();
        this.reportedUtc = in.readLong();
        this.pinned = in.readByte() != 0;
        this.awards = in.createTypedArrayList(AwardModel.CREATOR);
        this.distinguishedBy = in.readString();
        this.commentCount = in.readInt();
        this.nsfw = in.readByte() != 0;
        this.spoiler = in.readByte() != 0;
        this.archived2 = in.readByte() != 0;
        this.collapsed = in.readByte() != 0;
        this.quarantined = in.readByte() != 0;
        this.position = in.readInt();
        this.subredditTitle = in.readString();
        this.subredditActorId = in.readString();
        this.marked = in.readByte() != 0;
    }

    /**
     * Lets the Parcelable machinery rebuild contributions, and allocate arrays of them, from a
     * Parcel.
     */
    public static final Creator<PublicContributionModel> CREATOR = new Creator<PublicContributionModel>() {
        @Override
        public PublicContributionModel createFromParcel(Parcel source) {
            return new PublicContributionModel(source);
        }

        @Override
        public PublicContributionModel[] newArray(int size) {
            return new PublicContributionModel[size];
        }
    };
}
