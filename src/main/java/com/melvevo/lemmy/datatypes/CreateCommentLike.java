/*
 * Request body for scoring a comment, holding auth, the comment id and the score, each settable
 * and readable back. An unset comment_id or score reads as 0, and auth reads as null.
 */
package com.melvevo.lemmy.datatypes;

public class CreateCommentLike {

    private String auth;
    private int comment_id;
    private int score;

    public String getAuth() {
        return auth;
    }

    public int getComment_id() {
        return comment_id;
    }

    public int getScore() {
        return score;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
