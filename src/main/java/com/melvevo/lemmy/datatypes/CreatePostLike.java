/*
 * Request body for scoring a post, holding auth, the post id and the score, each settable and
 * readable back. An unset post_id or score reads as 0.
 */
package com.melvevo.lemmy.datatypes;

public class CreatePostLike {

    private String auth;
    private int post_id;
    private int score;

    public String getAuth() {
        return auth;
    }

    public int getPost_id() {
        return post_id;
    }

    public int getScore() {
        return score;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
