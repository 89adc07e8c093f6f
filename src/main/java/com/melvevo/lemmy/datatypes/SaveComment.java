/*
 * Holds a comment id, an auth string and a save flag with matching getters and setters, so any
 * value set can be read back. The flag is read through isSave and defaults to false.
 */
package com.melvevo.lemmy.datatypes;

public class SaveComment {
    private String auth;
    private int comment_id;
    private boolean save;

    public String getAuth() {
        return auth;
    }

    public int getComment_id() {
        return comment_id;
    }

    public boolean isSave() {
        return save;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setSave(boolean save) {
        this.save = save;
    }
}
