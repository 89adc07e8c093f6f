package com.melvevo.reddit.network.calbevex;

import V4.c_2;

import android.os.Parcel;
import android.os.Parcelable;

public class CalbeVexUrls implements Parcelable {

    @c_2("sd")
    private String sd;

    @c_2("poster")
    private String poster;

    @c_2("hd")
    private String hd;

    @c_2("vthumbnail")
    private String vthumbnail;

    @c_2("thumbnail")
    private String thumbnail;

    @c_2("html")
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

    /**
     * Six strings are written in the fixed order sd, poster, hd, vthumbnail, thumbnail, html, and
     * the constructor reads them in that same order. A null string comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
