/*
 * Gathers image data from several sources into one Parcelable model for display and download. Each
 * static parse overload copies fields from one source object and tags the result with a
 * contentType constant, and later methods such as getDownloadUrl and isInfoEmpty branch on that
 * tag. Fields that a source does not supply stay at Java defaults, null or 0. writeToParcel and
 * the Parcel constructor carry every field across Android parcels in one fixed order.
 */
package com.melvevo.reddit.models.generic;

import app.util.AppUtils;

import media.link.ImgurLink;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melvevo.reddit.models.deviant.DeviantInfo;
import com.melvevo.reddit.models.imgur.ImageEntity;
import com.melvevo.reddit.models.reddit.GalleryImage;
import com.melvevo.reddit.models.xkcd.XkcdInfo;

public class ImageModel implements Parcelable {
    private String id;
    private boolean animated;
    private String title;
    private int height;
    private int views;
    private String description;
    private String descriptionHtml;
    private String link;
    private int width;
    /**
     * Type string copied from the Imgur entity; it is separate from contentType, and only
     * parse(ImageEntity) fills it.
     */
    private String type;
    private int datetime;
    private long bandwidth;
    private int size;
    private String mp4;
    private String gifv;
    private String error;
    /**
     * Holds one of the constants below; a default-constructed model has 0, which equals IMGUR.
     */
    private int contentType;
    private String contextUrl;
    private String thumbnail;
    private String gif;
    private String preview;
    private String dataPreview;

    // Image types
    public static final int IMGUR = 0;
    public static final int COMMENT = 1;
    public static final int XKCD = 3;
    public static final int DEVIANT = 4;
    public static final int REDDIT = 5;

    public static ImageModel parse(ImageEntity imageEntity) {
        ImageModel imageModel = new ImageModel();

        imageModel.id = imageEntity.getId();
        imageModel.animated = imageEntity.isAnimated();
        imageModel.title = imageEntity.getTitle();
        imageModel.height = imageEntity.getHeight();
        imageModel.views = imageEntity.getViews();
        imageModel.description = imageEntity.getDescription();
        // Two HTML non-breaking spaces are always appended after the formatted text.
        imageModel.descriptionHtml = AppUtils.formatCommentHtml(imageModel.description) + "&nbsp;&nbsp;";
        imageModel.link = imageEntity.getLink();
        imageModel.width = imageEntity.getWidth();
        imageModel.type = imageEntity.getType();
        imageModel.datetime = imageEntity.getDatetime();
        imageModel.bandwidth = imageEntity.getBandwidth();
        imageModel.size = imageEntity.getSize();
        imageModel.mp4 = imageEntity.getMp4();
        imageModel.gifv = imageEntity.getGifv();
        imageModel.error = imageEntity.getError();

        // The thumbnail is derived only when a link exists; otherwise it stays null.
        if (!TextUtils.isEmpty(imageModel.link)) {
            ImgurLink imgurLink = new ImgurLink(imageModel.link);
            imageModel.thumbnail = imgurLink.formatUrl("https://i.imgur.com/%sb.jpg");
        }

        // Set last, so every Imgur parse ends up tagged IMGUR whatever the entity's own type
        // string says.
        imageModel.contentType = IMGUR;
        return imageModel;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public long getBandwidth() {
        return bandwidth;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContextUrl() {
        return contextUrl;
    }

    public String getDataPreview() {
        return dataPreview;
    }

    public int getDatetime() {
        return datetime;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionHtml() {
        return descriptionHtml;
    }

    /**
     * Prefers a video file. For an animated REDDIT image the order is mp4, then gif, then link;
     * every other case returns mp4 when it is non-empty, else link. Example: a REDDIT image with
     * an empty mp4 and gif "g" returns "g", while an XKCD image returns its img link.
     */
    public String getDownloadUrl() {
        if (contentType == REDDIT && animated) {
            if (!TextUtils.isEmpty(mp4)) {
                return mp4;
            }
            if (!TextUtils.isEmpty(gif)) {
                return gif;
            }
            return link;
        } else if (!TextUtils.isEmpty(mp4)) {
            return mp4;
        }
        return link;
    }

    public String getError() {
        return error;
    }

    public String getGif() {
        return gif;
    }

    public String getGifv() {
        return gifv;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getMp4() {
        return mp4;
    }

    public String getPreview() {
        return preview;
    }

    public int getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getViews() {
        return views;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAnimated() {
        return animated;
    }

    /**
     * Only the alt text and image link come from xkcd; id, title and sizes stay unset, so
     * isInfoEmpty depends on the alt text alone.
     */
    public static ImageModel parse(XkcdInfo xkcdInfo) {
        ImageModel imageModel = new ImageModel();
        imageModel.animated = false;
        imageModel.description = xkcdInfo.getAlt();
        imageModel.descriptionHtml = AppUtils.formatCommentHtml(imageModel.description) + "&nbsp;&nbsp;";
        imageModel.link = xkcdInfo.getImg();
        imageModel.contentType = XKCD;
        return imageModel;
    }

    public static ImageModel parse(DeviantInfo deviantInfo) {
        ImageModel imageModel = new ImageModel();
        // Animated only for a non-empty URL ending exactly in ".gif"; endsWith is case-sensitive,
        // so a URL ending in ".GIF" counts as still.
        imageModel.animated = !TextUtils.isEmpty(deviantInfo.getUrl()) && deviantInfo.getUrl().endsWith(".gif");
        imageModel.title = deviantInfo.getTitle();
        // String concatenation turns a missing author name or URL into the text "null".
        imageModel.description = deviantInfo.getAuthor_name() + " " + deviantInfo.getAuthor_url();
        // Uses the setter here and skips formatCommentHtml, so this HTML is just an author link
        // with no trailing spaces.
        imageModel.setDescriptionHtml("<a href=\"" + deviantInfo.getAuthor_url() + "\">" +
                deviantInfo.getAuthor_name() + "</a>");
        imageModel.link = deviantInfo.getUrl();
        imageModel.contentType = DEVIANT;
        return imageModel;
    }

    /**
     * Builds a REDDIT model from a gallery item; the title is always empty, so the description
     * alone decides isInfoEmpty.
     */
    public static ImageModel parse(GalleryImage galleryImage) {
        ImageModel imageModel = new ImageModel();
        imageModel.id = galleryImage.getId();
        // Animated when either the gif or the mp4 URL is non-empty.
        imageModel.animated = !TextUtils.isEmpty(galleryImage.getGif()) || !TextUtils.isEmpty(galleryImage.getMp4());
        imageModel.title = "";
        imageModel.height = galleryImage.getHeight();
        imageModel.width = galleryImage.getWidth();
        imageModel.title = "";
        // Caption and extra description are joined by a newline only when both exist: caption "A"
        // with extra "B" gives "A\nB", an empty caption with extra "B" gives just "B", and neither
        // gives an empty string.
        imageModel.description = !TextUtils.isEmpty(galleryImage.getCaption()) ? galleryImage.getCaption() : "";
        if (!TextUtils.isEmpty(galleryImage.getExtraDescription())) {
            if (!TextUtils.isEmpty(imageModel.description)) {
                imageModel.description = imageModel.description + "\n";
            } else {
                imageModel.description = "";
            }
            imageModel.description = imageModel.description + galleryImage.getExtraDescription();
        }
        // An empty description yields an empty HTML string rather than formatted output with
        // trailing spaces.
        if (!TextUtils.isEmpty(imageModel.description)) {
            imageModel.descriptionHtml = AppUtils.formatCommentHtml(imageModel.description) + "&nbsp;&nbsp;";
        } else {
            imageModel.descriptionHtml = "";
        }
        imageModel.link = galleryImage.getUrl();
        // Animated items use the preview URL as their link instead of the url field.
        if (imageModel.isAnimated()) {
            imageModel.link = galleryImage.getPreviewUrl();
        }
        imageModel.thumbnail = galleryImage.getThumbnail();
        imageModel.preview = galleryImage.getPreviewUrl();
        imageModel.dataPreview = galleryImage.getDataPreview();
        imageModel.mp4 = galleryImage.getMp4();
        imageModel.gif = galleryImage.getGif();
        imageModel.contentType = REDDIT;

        return imageModel;
    }

    /**
     * Each listed content type applies the same test, an empty description and an empty title; any
     * other value, such as COMMENT, returns false, so the info counts as present.
     */
    public boolean isInfoEmpty() {
        if (contentType == IMGUR) {
            return TextUtils.isEmpty(description) && TextUtils.isEmpty(title);
        } else if (contentType == XKCD) {
            return TextUtils.isEmpty(description) && TextUtils.isEmpty(title);
        } else if (contentType == DEVIANT) {
            return TextUtils.isEmpty(description) && TextUtils.isEmpty(title);
        } else if (contentType == REDDIT) {
            return TextUtils.isEmpty(description) && TextUtils.isEmpty(title);
        }

        return false;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setBandwidth(long bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setContextUrl(String contextUrl) {
        this.contextUrl = contextUrl;
    }

    public void setDataPreview(String dataPreview) {
        this.dataPreview = dataPreview;
    }

    public void setDatetime(int datetime) {
        this.datetime = datetime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionHtml(String descriptionHtml) {
        this.descriptionHtml = descriptionHtml;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setGifv(String gifv) {
        this.gifv = gifv;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String toString() {
        return "Image: Animated " + animated + " " + link + " type " + type;
    }

    /**
     * Leaves all fields at their defaults; contentType 0 makes it an IMGUR model until it is set
     * otherwise.
     */
    public ImageModel() {
    }

    /**
     * Write order and types must match the Parcel constructor exactly, since Parcel reads values
     * by position; a field added here must be read at the same point there.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Written as a byte, 1 for true and 0 for false; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.animated ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeInt(this.height);
        dest.writeInt(this.views);
        dest.writeString(this.description);
        dest.writeString(this.descriptionHtml);
        dest.writeString(this.link);
        dest.writeInt(this.width);
        dest.writeString(this.type);
        dest.writeInt(this.datetime);
        dest.writeLong(this.bandwidth);
        dest.writeInt(this.size);
        dest.writeString(this.mp4);
        dest.writeString(this.gifv);
        dest.writeString(this.error);
        dest.writeInt(this.contentType);
        dest.writeString(this.contextUrl);
        dest.writeString(this.thumbnail);
        dest.writeString(this.gif);
        dest.writeString(this.preview);
        dest.writeString(this.dataPreview);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; reordering either side shifts every
     * later value into the wrong field.
     */
    protected ImageModel(Parcel in) {
        this.id = in.readString();
        this.animated = in.readByte() != 0;
        this.title = in.readString();
        this.height = in.readInt();
        this.views = in.readInt();
        this.description = in.readString();
        this.descriptionHtml = in.readString();
        this.link = in.readString();
        this.width = in.readInt();
        this.type = in.readString();
        this.datetime = in.readInt();
        this.bandwidth = in.readLong();
        this.size = in.readInt();
        this.mp4 = in.readString();
        this.gifv = in.readString();
        this.error = in.readString();
        this.contentType = in.readInt();
        this.contextUrl = in.readString();
        this.thumbnail = in.readString();
        this.gif = in.readString();
        this.preview = in.readString();
        this.dataPreview = in.readString();
    }

    /**
     * Android's parcel machinery uses this static CREATOR to rebuild single models and arrays of
     * them.
     */
    public static final Parcelable.Creator<ImageModel> CREATOR = new Parcelable.Creator<ImageModel>() {
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
