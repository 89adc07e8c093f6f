/*
 * Wraps the list of comment reply views; getReplies returns the stored list itself.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class GetRepliesResponse {
    private List<CommentReplyView> replies;

    public List<CommentReplyView> getReplies() {
        return replies;
    }
}
