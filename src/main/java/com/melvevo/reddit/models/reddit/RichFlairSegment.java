/*
 * One parcelable flair piece whose single value is read as text or as a URL, depending on type.
 * getText and getUrl return the same string, so callers must check getType first. The constructor
 * and the parcel both keep type before value.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of a rich flair: type "text" holds the text, type "emoji" the emoji image URL.
 */
public class RichFlairSegment implements Parcelable {
    private String type;
    private String value;

    public RichFlairSegment(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return value;
    }

    public String getUrl() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // The order, type then value, must match the Parcel constructor.
        dest.writeString(this.value);
    }

    protected RichFlairSegment(Parcel in) {
        this.type = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<RichFlairSegment> CREATOR = new Parcelable.Creator<RichFlairSegment>() {
        public RichFlairSegment createFromParcel(Parcel source) {
            return new RichFlairSegment(source);
        }

        public RichFlairSegment[] newArray(int size) {
            return new RichFlairSegment[size];
        }
    };
}
