/*
 * Holds one moderation-log entry: who acted, which action, and on which community, post, author or
 * user, along with a creation time. Only the parcel constructor assigns the fields; the rest of
 * the class exposes them, formats the time as a relative string, and parcels itself after the
 * ThingModel part.
 */
package com.melvevo.reddit.models.reddit;

import app.util.AppUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class ModActionModel extends ThingModel {

    private String action;
    private String moderator;
    private String subreddit;
    private String targetTitle;
    private String targetAuthor;
    private String targetUser;
    private String description;
    private String details;
    private long createdUtc;

    public ModActionModel() {
        super();
    }

    public String getTargetUser() {
        return targetUser;
    }

    public long getCreatedUtc() {
        return createdUtc;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public String getTargetAuthor() {
        return targetAuthor;
    }

    public String getAction() {
        return action;
    }

    /**
     * Passes createdUtc unchanged to AppUtils.formatRelativeTime, so the unit stored in createdUtc
     * must be the one that method expects.
     */
    public String getTimeAgo() {
        return AppUtils.formatRelativeTime(getCreatedUtc());
    }

    public String getModerator() {
        return moderator;
    }

    public String getDescription() {
        return description;
    }

    public String getSubreddit() {
        return subreddit;
    }

    public String getDetails() {
        return details;
    }

    // Parcelling
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, then the eight strings and the time, in the order the parcel
        // constructor reads them. Reordering one side alone would shift every later value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.action);
        dest.writeString(this.moderator);
        dest.writeString(this.subreddit);
        dest.writeString(this.targetTitle);
        dest.writeString(this.targetAuthor);
        dest.writeString(this.targetUser);
        dest.writeString(this.description);
        dest.writeString(this.details);
        dest.writeLong(this.createdUtc);
    }

    /**
     * Protected so that subclasses can chain their own parcel reading after this one.
     */
    protected ModActionModel(Parcel in) {
        super(in);
        this.action = in.readString();
        this.moderator = in.readString();
        this.subreddit = in.readString();
        this.targetTitle = in.readString();
        this.targetAuthor = in.readString();
        this.targetUser = in.readString();
        this.description = in.readString();
        this.details = in.readString();
        this.createdUtc = in.readLong();
    }

    /**
     * Lets the Parcelable machinery rebuild entries, and allocate arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<ModActionModel> CREATOR = new Parcelable.Creator<ModActionModel>() {
        @Override
        public ModActionModel createFromParcel(Parcel source) {
            return new ModActionModel(source);
        }

        @Override
        public ModActionModel[] newArray(int size) {
            return new ModActionModel[size];
        }
    };
}
