/*
 * Mirrors SaveComment, with post_id in place of comment_id. Getters return exactly what the
 * setters stored, and save stays false until setSave(true) is called.
 */
package com.melvevo.lemmy.datatypes;

public class SavePost {
    private String auth;
    private int post_id;
    private boolean save;

    public String getAuth() {
        return auth;
    }

    public int getPost_id() {
        return post_id;
    }

    public boolean isSave() {
        return save;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setSave(boolean save) {
        this.save = save;
    }
}
