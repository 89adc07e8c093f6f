/*
 * Read-only bundle of four strings; with no setters, only reflective deserialization fills them,
 * and any field absent from the data stays null.
 */
package com.melvevo.lemmy.datatypes;

public class SiteMetadata {
    private String description;
    private String embed_video_url;
    private String image;
    private String title;

    public String getDescription() {
        return description;
    }

    public String getEmbed_video_url() {
        return embed_video_url;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
