/*
 * Holds a post draft's title, kind, body, url, boolean flags, timestamp, flair and target
 * community, and can be parcelled and sorted. compareTo puts the newest timestamp first. equals
 * and hashCode cover every field, and the Parcel methods write and read those fields in one fixed
 * order. getDraftUrl joins the draft id with the current account's username from
 * AccountDataManager.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

import app.account.AccountDataManager;

public class DraftModel implements Parcelable, Comparable<DraftModel> {

    /**
     * Ends the URL built by getDraftUrl; null until setId is called.
     */
    private String id;

    private String title;
    private String kind;
    private String body;
    private String url;
    private boolean nsfw;
    private boolean sendReplies;
    private boolean spoiler;
    private boolean originalContent;
    private boolean locked;
    private long timestamp;

    private FlairModel flair;
    private SubredditModel subreddit;

    public DraftModel() {
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getKind() {
        return kind;
    }

    public String getUrl() {
        return url;
    }

    public SubredditModel getSubreddit() {
        return subreddit;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Exact, case-sensitive match; a null kind or any other value means not a link.
     */
    public boolean isLink() {
        return "link".equals(kind);
    }

    public boolean isSendReplies() {
        return sendReplies;
    }

    public String getBody() {
        return body;
    }

    public FlairModel getFlair() {
        return flair;
    }

    public boolean isNsfw() {
        return nsfw;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSpoiler() {
        return spoiler;
    }

    public void setBody(String body) {
        this.body = body;
    }


    public void setFlair(FlairModel flair) {
        this.flair = flair;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setNsfw(boolean nsfw) {
        this.nsfw = nsfw;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSpoiler(boolean spoiler) {
        this.spoiler = spoiler;
    }

    public void setSendReplies(boolean sendReplies) {
        this.sendReplies = sendReplies;
    }

    public void setSubreddit(SubredditModel subreddit) {
        this.subreddit = subreddit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOriginalContent(boolean originalContent) {
        this.originalContent = originalContent;
    }

    /**
     * Built at call time from the current username and this id; through string concatenation a
     * null id or username shows up as the text "null".
     */
    public String getDraftUrl() {
        return "https://www.reddit.com/user/" + AccountDataManager.peekInstance().getUsername() + "/draft/" + id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the protected Parcel constructor field for field; each boolean travels as one
     * byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.kind);
        dest.writeString(this.body);
        dest.writeString(this.url);
        dest.writeByte(this.nsfw ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sendReplies ? (byte) 1 : (byte) 0);
        dest.writeByte(this.spoiler ? (byte) 1 : (byte) 0);
        dest.writeByte(this.originalContent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.flair, flags);
        dest.writeParcelable(this.subreddit, flags);
    }

    /**
     * Reads fields back in the order writeToParcel wrote them, and any nonzero byte counts as
     * true; flair and subreddit are rebuilt with their own class loaders.
     */
    protected DraftModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.kind = in.readString();
        this.body = in.readString();
        this.url = in.readString();
        this.nsfw = in.readByte() != 0;
        this.sendReplies = in.readByte() != 0;
        this.spoiler = in.readByte() != 0;
        this.originalContent = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.timestamp = in.readLong();
        this.flair = in.readParcelable(FlairModel.class.getClassLoader());
        this.subreddit = in.readParcelable(SubredditModel.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild DraftModel instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<DraftModel> CREATOR = new Creator<DraftModel>() {
        @Override
        public DraftModel createFromParcel(Parcel source) {
            return new DraftModel(source);
        }

        @Override
        public DraftModel[] newArray(int size) {
            return new DraftModel[size];
        }
    };

    /**
     * Compares by exact class, so a subclass instance never equals a plain DraftModel; every field
     * takes part, and a null field matches only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DraftModel that = (DraftModel) o;

        if (nsfw != that.nsfw) {
            return false;
        }
        if (sendReplies != that.sendReplies) {
            return false;
        }
        if (spoiler != that.spoiler) {
            return false;
        }
        if (originalContent != that.originalContent) {
            return false;
        }
        if (locked != that.locked) {
            return false;
        }
        if (timestamp != that.timestamp) {
            return false;
        }
        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (body != null ? !body.equals(that.body) : that.body != null) {
            return false;
        }
        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        if (kind != null ? !kind.equals(that.kind) : that.kind != null) {
            return false;
        }
        if (subreddit != null ? !subreddit.equals(that.subreddit) : that.subreddit != null) {
            return false;
        }
        return flair != null ? flair.equals(that.flair) : that.flair == null;

    }

    /**
     * Mixes the same fields as equals with the usual multiplier of 31, so equal drafts hash alike;
     * the timestamp is folded to an int by xor of its two halves.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        result = 31 * result + (nsfw ? 1 : 0);
        result = 31 * result + (sendReplies ? 1 : 0);
        result = 31 * result + (spoiler ? 1 : 0);
        result = 31 * result + (originalContent ? 1 : 0);
        result = 31 * result + (locked ? 1 : 0);
        result = 31 * result + (subreddit != null ? subreddit.hashCode() : 0);
        result = 31 * result + (flair != null ? flair.hashCode() : 0);
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    /**
     * Orders by timestamp, newest first: a draft at 200 sorts before one at 100 because this
     * returns -1. Drafts with equal timestamps return 0 even when equals is false, so a sorted set
     * such as TreeSet keeps only one of them.
     */
    @Override
    public int compareTo(DraftModel another) {

        if (this.timestamp > another.timestamp) {
            return -1;
        }
        if (this.timestamp < another.timestamp) {
            return 1;
        }
        return 0;

    }
}
