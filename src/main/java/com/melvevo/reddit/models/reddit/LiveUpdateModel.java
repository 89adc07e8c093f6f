/*
 * Adds a title, body and pinned flag to ContributionModel and carries them through a Parcel after
 * the superclass fields.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveUpdateModel extends ContributionModel {
    protected String title;
    protected String body;
    protected boolean pinned;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, and the Parcel constructor calls super(in) first
        // to match, so these three fields always follow them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
    }

    protected LiveUpdateModel(Parcel in) {
        super(in);
        this.title = in.readString();
        this.body = in.readString();
        // A non-zero byte means pinned, mirroring the 1/0 byte written above.
        this.pinned = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LiveUpdateModel> CREATOR = new Parcelable.Creator<LiveUpdateModel>() {
        @Override
        public LiveUpdateModel createFromParcel(Parcel source) {
            return new LiveUpdateModel(source);
        }

        @Override
        public LiveUpdateModel[] newArray(int size) {
            return new LiveUpdateModel[size];
        }
    };
}
