/*
 * Parcelable award with no setters and no public constructor. Its fields are filled only when
 * Android rebuilds it from a parcel through CREATOR.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An award given to a post or comment, with how many times it was given.
 */
public class AwardModel implements Parcelable {
    private String name;
    private String description;
    private String iconUrl;
    private int count;

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.count);
    }

    protected AwardModel(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.iconUrl = in.readString();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<AwardModel> CREATOR = new Parcelable.Creator<AwardModel>() {
        public AwardModel createFromParcel(Parcel source) {
            return new AwardModel(source);
        }

        public AwardModel[] newArray(int size) {
            return new AwardModel[size];
        }
    };
}
