/*
 * Adds creation, publish and update times, an archived flag and a creator to ThingModel, with
 * equality, hashing and Parcel support covering every one of them. published is protected so that
 * subclasses such as CommentModel can read it directly, and the text getters turn the stored times
 * into relative text through AppUtils.
 */
package com.melvevo.reddit.models.reddit;

import app.util.AppUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevo.lemmy.ui.person.PersonModel;

public class ContributionModel extends ThingModel {

    private long created;
    protected long published;
    private PersonModel creator;

    private boolean archived;
    private long updated;

    public ContributionModel() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal only when the parent's equals holds and archived, all three times and the creator
     * match; a null creator matches only another null creator.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof ContributionModel)) { return false; }
        if (!super.equals(o)) { return false; }

        ContributionModel that = (ContributionModel) o;

        if (archived != that.archived) { return false; }
        if (published != that.published) { return false; }
        if (created != that.created) { return false; }
        if (updated != that.updated) { return false; }
        return creator != null ? creator.equals(that.creator) : that.creator == null;
    }

    public long getCreated() {
        return created;
    }

    public long getPublished2() {
        return published;
    }

    public PersonModel getCreator() {
        return creator;
    }

    /**
     * The creator's user name.
     */
    public String getAuthor() {
        // Throws NullPointerException when no creator is set; CommentModel overrides this to
        // return its own author field instead.
        return creator.getName();
    }

    /**
     * Reads through getPublished2, so an override of that getter also changes this text.
     */
    public String getPublishedText() {
        return AppUtils.formatRelativeTime(getPublished2());
    }

    public String getUpdatedText() {
        return AppUtils.formatRelativeTime(getUpdated2());
    }

    public long getUpdated2() {
        return updated;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setPublished(long published) {
        this.published = published;
    }

    public void setCreator(PersonModel creator) {
        this.creator = creator;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (archived ? 1 : 0);
        // Each long is folded to an int by xor of its high and low 32 bits: for 2^32 + 5 the
        // result is 1 xor 5 = 4.
        result = 31 * result + (int) (published ^ (published >>> 32));
        result = 31 * result + (int) (created ^ (created >>> 32));
        result = 31 * result + (creator != null ? creator.hashCode() : 0);
        result = 31 * result + (int) (updated ^ (updated >>> 32));
        return result;
    }


    /**
     * Writes parent fields, then archived, published, created, creator and updated; the Parcel
     * constructor reads in the same order and must change along with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.archived ? (byte) 1 : (byte) 0);
        dest.writeLong(this.published);
        dest.writeLong(this.created);
        dest.writeParcelable(this.creator, flags);
        dest.writeLong(this.updated);
    }

    /**
     * Protected: subclasses chain through it, and CREATOR uses it here.
     */
    protected ContributionModel(Parcel in) {
        super(in);
        this.archived = in.readByte() != 0;
        this.published = in.readLong();
        this.created = in.readLong();
        this.creator = in.readParcelable(PersonModel.class.getClassLoader());
        this.updated = in.readLong();
    }

    public static final Parcelable.Creator<ContributionModel> CREATOR = new Parcelable.Creator<ContributionModel>() {
        @Override
        public ContributionModel createFromParcel(Parcel source) {
            return new ContributionModel(source);
        }

        @Override
        public ContributionModel[] newArray(int size) {
            return new ContributionModel[size];
        }
    };
}
