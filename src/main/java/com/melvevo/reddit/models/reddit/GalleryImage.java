/*
 * Parcelable record of one gallery image: URLs for the full image, preview and thumbnail, the
 * animated variants, caption text and the pixel size. Fields are set only by the Parcel
 * constructor. writeToParcel and that constructor share one field order, so the object can travel
 * in an intent or in saved state.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a gallery post. gif and mp4 are set only for animated images.
 */
public class GalleryImage implements Parcelable {
    private String id;
    private String url;
    private String previewUrl;
    private String thumbnail;
    private String dataPreview;
    private String gif;
    private String mp4;
    private String caption;
    private String extraDescription;
    private int width;
    private int height;

    public String getCaption() {
        return caption;
    }

    public String getDataPreview() {
        return dataPreview;
    }

    public String getExtraDescription() {
        return extraDescription;
    }

    public String getGif() {
        return gif;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getMp4() {
        return mp4;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine strings, then width and height as ints. Reordering here without changing the
        // constructor would put, for example, the url into id.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.previewUrl);
        dest.writeString(this.thumbnail);
        dest.writeString(this.dataPreview);
        dest.writeString(this.gif);
        dest.writeString(this.mp4);
        dest.writeString(this.caption);
        dest.writeString(this.extraDescription);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected GalleryImage(Parcel in) {
        // Reads back in writeToParcel's order; a null string written there comes back as null.
        this.id = in.readString();
        this.url = in.readString();
        this.previewUrl = in.readString();
        this.thumbnail = in.readString();
        this.dataPreview = in.readString();
        this.gif = in.readString();
        this.mp4 = in.readString();
        this.caption = in.readString();
        this.extraDescription = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild the image from a parcel and to make arrays of it.
     */
    public static final Parcelable.Creator<GalleryImage> CREATOR = new Parcelable.Creator<GalleryImage>() {
        public GalleryImage createFromParcel(Parcel source) {
            return new GalleryImage(source);
        }

        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
