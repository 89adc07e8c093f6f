/*
 * Request body for editing a post, built only through setters. Reference fields stay null unless
 * set, while post_id is primitive and reads 0 if forgotten.
 */
package com.melvevo.lemmy.datatypes;

public class EditPost {

    private String alt_text;
    private String auth;
    private String body;
    private String custom_thumbnail;
    private Integer language_id;
    private String name;
    /**
     * Boxed so that leaving the flag unset (null) differs from sending false.
     */
    private Boolean nsfw;
    private int post_id;
    private String title;
    private String url;

    public void setAlt_text(String alt_text) {
        this.alt_text = alt_text;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCustom_thumbnail(String custom_thumbnail) {
        this.custom_thumbnail = custom_thumbnail;
    }

    public void setLanguage_id(Integer language_id) {
        this.language_id = language_id;
    }

    /**
     * Mirrors the name into title, so both keys carry the same text. title has no separate setter,
     * so it always equals name.
     */
    public void setName(String name) {
        this.name = name;
        this.title = name;
    }

    public void setNsfw(Boolean nsfw) {
        this.nsfw = nsfw;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
