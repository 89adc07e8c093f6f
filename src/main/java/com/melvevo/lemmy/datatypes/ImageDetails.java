/*
 * Describes an image by link and content type, with long width and height that read 0 when unset.
 */
package com.melvevo.lemmy.datatypes;

public class ImageDetails {
    private String content_type;
    private long height;

    private String link;

    private long width;

    public String getContent_type() {
        return content_type;
    }

    public long getHeight() {
        return height;
    }

    public String getLink() {
        return link;
    }

    public long getWidth() {
        return width;
    }
}
