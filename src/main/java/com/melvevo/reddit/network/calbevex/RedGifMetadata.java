/*
 * Response holder with one item under "gif" and lists under "gifs" and "niches", each built by
 * Gson. Parceling writes gif first and then the two lists, and the Parcel constructor reads them
 * back in that same order.
 */
package com.melvevo.reddit.network.calbevex;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RedGifMetadata implements Parcelable {

    @SerializedName("gifs")
    private List<CalbeVexItem> gifs;

    @SerializedName("gif")
    private CalbeVexItem gif;

    @SerializedName("niches")
    private List<CalbeVexNiches> niches;

    public RedGifMetadata() {
    }

    public CalbeVexItem getGif() {
        return gif;
    }

    public List<CalbeVexItem> getGifs() {
        return gifs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.gif, flags);
        // writeTypedList writes the size and then each element without its class name, so reading
        // needs the element CREATOR. A null list is written as size -1, and createTypedArrayList
        // turns that back into null.
        dest.writeTypedList(this.gifs);
        dest.writeTypedList(this.niches);
    }

    protected RedGifMetadata(Parcel in) {
        this.gif = in.readParcelable(CalbeVexItem.class.getClassLoader());
        this.gifs = in.createTypedArrayList(CalbeVexItem.CREATOR);
        this.niches = in.createTypedArrayList(CalbeVexNiches.CREATOR);
    }

    public static final Parcelable.Creator<RedGifMetadata> CREATOR = new Parcelable.Creator<RedGifMetadata>() {
        @Override
        public RedGifMetadata createFromParcel(Parcel source) {
            return new RedGifMetadata(source);
        }

        @Override
        public RedGifMetadata[] newArray(int size) {
            return new RedGifMetadata[size];
        }
    };
}
