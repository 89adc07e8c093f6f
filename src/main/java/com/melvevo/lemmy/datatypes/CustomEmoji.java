/*
 * Read-only custom emoji record filled by deserialization. The published and updated timestamps
 * stay raw strings, so any caller needing dates must parse them itself. A never-set updated value
 * reads as null.
 */
package com.melvevo.lemmy.datatypes;

public class CustomEmoji {

    private String alt_text;
    private String category;
    private int id;
    private String image_url;
    private int local_site_id;
    private String published;
    private String shortcode;
    private String updated;

    public String getAlt_text() {
        return alt_text;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getLocal_site_id() {
        return local_site_id;
    }

    public String getPublished() {
        return published;
    }

    public String getShortcode() {
        return shortcode;
    }

    public String getUpdated() {
        return updated;
    }
}
