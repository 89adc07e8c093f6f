/*
 * Report against a comment: reporter id, comment id, the original_comment_text, a reason, a
 * resolved flag, published and updated strings and a resolver id.
 */
package com.melvevo.lemmy.datatypes;

public class CommentReport {
    private int id;
    private int creator_id;
    private int comment_id;
    private String original_comment_text;
    private String reason;
    private boolean resolved;
    private String published;
    private String updated;
    /**
     * Boxed, so it can be null; unboxing a null into int throws NullPointerException.
     */
    private Integer resolver_id;

    public CommentReport() { }

    public int getComment_id() {
        return comment_id;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public int getId() {
        return id;
    }

    public String getOriginal_comment_text() {
        return original_comment_text;
    }

    public String getPublished() {
        return published;
    }

    public String getReason() {
        return reason;
    }

    public Integer getResolver_id() {
        return resolver_id;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isResolved() {
        return resolved;
    }
}
