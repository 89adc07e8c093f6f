/*
 * Read-only record of one image's metadata. Its fields are filled from the response by name and
 * exposed only through getters, since nothing here sets them.
 */
package com.melvevo.reddit.models.imgur;

/**
 * One image as the Imgur API returns it. mp4 and gifv are set only for animated images.
 */
public class ImageEntity {
    private String id;
    private String title;
    private String description;
    private int datetime;
    private String type;
    private boolean animated;
    private int width;
    private int height;
    private int size;
    private int views;
    private long bandwidth;
    private String link;
    private String mp4;
    private String gifv;
    /**
     * Per-image error text, separate from the album-level error that BoostResponse exposes.
     */
    private String error;

    public long getBandwidth() {
        return bandwidth;
    }

    public int getDatetime() {
        return datetime;
    }

    public String getDescription() {
        return description;
    }

    public String getError() {
        return error;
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

    public int getSize() {
        return size;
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
}
