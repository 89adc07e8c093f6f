/*
 * Media item read from JSON by Gson, holding a size, an audio flag, an id and a nested
 * CalbeVexUrls. It is parcelable so it can cross Bundles and Intents. writeToParcel and the Parcel
 * constructor must list the fields in the same order, because a Parcel is read back strictly in
 * the order it was written.
 */
package com.melvevo.reddit.network.calbevex;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class CalbeVexItem implements Parcelable {

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("hasAudio")
    private boolean hasAudio;

    @SerializedName("id")
    private String id;

    @SerializedName("urls")
    private CalbeVexUrls urls;

    public CalbeVexItem() {
    }

    public String getId() {
        return id;
    }

    public CalbeVexUrls getUrls() {
        return urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // The boolean travels as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.hasAudio ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        // writeParcelable records the class name before the data, which is why the read side
        // passes CalbeVexUrls' class loader to find it; a null urls comes back as null.
        dest.writeParcelable(this.urls, flags);
    }

    protected CalbeVexItem(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.hasAudio = in.readByte() != 0;
        this.id = in.readString();
        this.urls = in.readParcelable(CalbeVexUrls.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild items from a Parcel and to size typed
     * arrays.
     */
    public static final Parcelable.Creator<CalbeVexItem> CREATOR = new Parcelable.Creator<CalbeVexItem>() {
        @Override
        public CalbeVexItem createFromParcel(Parcel source) {
            return new CalbeVexItem(source);
        }

        @Override
        public CalbeVexItem[] newArray(int size) {
            return new CalbeVexItem[size];
        }
    };
}
