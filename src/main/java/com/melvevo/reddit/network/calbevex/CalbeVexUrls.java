/*
 * Set of six link strings for one media item, filled by Gson from the keys sd, poster, hd,
 * vthumbnail, thumbnail and html. It is parcelable by writing those strings one after another.
 */
package com.melvevo.reddit.network.calbevex;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class CalbeVexUrls implements Parcelable {

    @SerializedName("sd")
    private String sd;

    @SerializedName("poster")
    private String poster;

    @SerializedName("hd")
    private String hd;

    @SerializedName("vthumbnail")
    private String vthumbnail;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("html")
    private String html;

    public CalbeVexUrls() {
    }

    public String getHd() {
        return hd;
    }

    public String getHtml() {
        return html;
    }

    public String getPoster() {
        return poster;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSd() {
        return sd;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor. Since every field
        // is a String, a mismatch would not throw; it would put values into the wrong fields.
        // writeString accepts null and readString returns it.
        dest.writeString(this.sd);
        dest.writeString(this.poster);
        dest.writeString(this.hd);
        dest.writeString(this.vthumbnail);
        dest.writeString(this.thumbnail);
        dest.writeString(this.html);
    }

    protected CalbeVexUrls(Parcel in) {
        this.sd = in.readString();
        this.poster = in.readString();
        this.hd = in.readString();
        this.vthumbnail = in.readString();
        this.thumbnail = in.readString();
        this.html = in.readString();
    }

    /**
     * readParcelable in CalbeVexItem finds this CREATOR through the class loader passed there.
     */
    public static final Parcelable.Creator<CalbeVexUrls> CREATOR = new Parcelable.Creator<CalbeVexUrls>() {
        @Override
        public CalbeVexUrls createFromParcel(Parcel source) {
            return new CalbeVexUrls(source);
        }

        @Override
        public CalbeVexUrls[] newArray(int size) {
            return new CalbeVexUrls[size];
        }
    };
}
