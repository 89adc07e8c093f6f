/*
 * Request body for creating a post in a community, filled through setters with no getters.
 * Reference fields stay null unless set, while community_id is a primitive and defaults to 0.
 */
package com.melvevo.lemmy.datatypes;

public class CreatePost {

    private String alt_text;
    private String auth;
    private String body;
    private int community_id;
    private String custom_thumbnail;
    private String honeypot;
    private Integer language_id;
    private String name;
    /**
     * Boxed so that "not set" (null) stays distinct from an explicit false.
     */
    private Boolean nsfw;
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

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setCustom_thumbnail(String custom_thumbnail) {
        this.custom_thumbnail = custom_thumbnail;
    }

    public void setHoneypot(String honeypot) {
        this.honeypot = honeypot;
    }

    public void setLanguage_id(Integer language_id) {
        this.language_id = language_id;
    }

    /**
     * Copies the name into title as well, so both keys carry the same text. title has no setter of
     * its own, so it always equals name.
     */
    public void setName(String name) {
        this.name = name;
        this.title = name;
    }

    public void setNsfw(Boolean nsfw) {
        this.nsfw = nsfw;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
