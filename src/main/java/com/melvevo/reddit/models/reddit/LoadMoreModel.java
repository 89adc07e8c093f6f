/*
 * A "load more" placeholder in a comment list, built on CommentViewModel, that stores a count and
 * its own depth2 value. Two placeholders are equal when their ids match, whatever their count or
 * depth. Parcelling appends count and depth2 after the superclass fields, in that order.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LoadMoreModel extends CommentViewModel {
    /**
     * Starts at -1 until setCount is called, so -1 means no count has been set.
     */
    int count = -1;
    int depth2;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoadMoreModel)) return false;
        LoadMoreModel that = (LoadMoreModel) o;
        // Compares ids only; getId() on the other object must not return null for this call to
        // succeed.
        return that.getId().equals(getId());
    }

    public int getCount() {
        return count;
    }

    @Override
    public int hashCode() {
        // Starts from 18 and mixes in the id hash only when the id is non-empty, so a null id and
        // an empty id both hash to 18.
        int result = 18;
        if (!TextUtils.isEmpty(id)) {
            result = 31 * result + id.hashCode();
        }
        return result;
    }

    public int getDepth2() {
        return depth2;
    }

    public void setCount(int listSize) {
        count = listSize;
    }

    public void setDepth2(int depth) {
        this.depth2 = depth;
    }

    /**
     * Only depth2 is set; count keeps its default of -1.
     */
    public LoadMoreModel(int depth) {
        setDepth2(depth);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        sb.append("[");
        sb.append("id=" + id);
        sb.append(", count=" + count);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first, then count and depth2, matching the read order in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.count);
        dest.writeInt(this.depth2);
    }

    public LoadMoreModel() {
    }

    protected LoadMoreModel(Parcel in) {
        super(in);
        this.count = in.readInt();
        this.depth2 = in.readInt();
    }

    public static final Parcelable.Creator<LoadMoreModel> CREATOR = new Parcelable.Creator<LoadMoreModel>() {
        @Override
        public LoadMoreModel createFromParcel(Parcel source) {
            return new LoadMoreModel(source);
        }

        @Override
        public LoadMoreModel[] newArray(int size) {
            return new LoadMoreModel[size];
        }
    };
}
