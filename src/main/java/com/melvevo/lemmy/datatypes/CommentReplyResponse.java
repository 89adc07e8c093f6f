/*
 * Wraps a single CommentReplyView; the getter returns it as stored, null if missing.
 */
package com.melvevo.lemmy.datatypes;

public class CommentReplyResponse {
    private CommentReplyView comment_reply_view;

    public CommentReplyResponse() { }

    public CommentReplyView getComment_reply_view() {
        return comment_reply_view;
    }
}
