/*
 * Holds a single "cover" string from JSON and parcels it by writing and reading that one string.
 */
package com.melvevo.reddit.network.calbevex;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class CalbeVexNiches implements Parcelable {

    @SerializedName("cover")
    private String cover;

    protected CalbeVexNiches(Parcel in) {
        cover = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
    }

    /**
     * RedGifMetadata passes this CREATOR to createTypedArrayList to rebuild its niches list,
     * because writeTypedList stores no class names.
     */
    public static final Parcelable.Creator<CalbeVexNiches> CREATOR = new Parcelable.Creator<CalbeVexNiches>() {
        @Override
        public CalbeVexNiches createFromParcel(Parcel in) {
            return new CalbeVexNiches(in);
        }

        @Override
        public CalbeVexNiches[] newArray(int size) {
            return new CalbeVexNiches[size];
        }
    };
}
