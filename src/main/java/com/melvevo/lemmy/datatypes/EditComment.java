/*
 * Request body for editing a comment, built only through setters. It carries the comment id, the
 * new text, and optional form and language values that stay null when unset.
 */
package com.melvevo.lemmy.datatypes;

public class EditComment {

    private String auth;
    private String body;
    private int comment_id;
    private String content;
    private String form_id;
    private Integer language_id;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * Stores the text in both content and body, keeping the two keys identical. body has no other
     * setter, so they cannot diverge.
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
}
