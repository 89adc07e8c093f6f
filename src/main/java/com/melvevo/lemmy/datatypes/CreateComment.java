/*
 * Request body for creating a comment on a post, built through setters and readable back through
 * getters. The optional ids and strings stay null until set, while the primitive post_id defaults
 * to 0.
 */
package com.melvevo.lemmy.datatypes;

public class CreateComment {

    private String auth;
    private String body;
    private String content;
    private String form_id;
    /**
     * Boxed so an unset language stays null, unlike the primitive post_id, which silently reads 0.
     */
    private Integer language_id;
    private Integer parent_id;
    private int post_id;

    public String getAuth() {
        return auth;
    }

    public String getContent() {
        return content;
    }

    public String getForm_id() {
        return form_id;
    }

    public Integer getLanguage_id() {
        return language_id;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * Writes the same text into both content and body, so whichever key the receiver reads gets
     * identical text. body has no other setter, so the two fields always match.
     */
    public void setContent(String content) {
        this.content = content;
        this.body = content;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public void setLanguage_id(Integer language_id) {
        this.language_id = language_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }
}
