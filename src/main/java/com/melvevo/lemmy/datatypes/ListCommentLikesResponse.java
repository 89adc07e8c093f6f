/*
 * Wraps the VoteView list stored under comment_likes, read through one getter.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class ListCommentLikesResponse {
    private List<VoteView> comment_likes;

    public List<VoteView> getComment_likes() {
        return comment_likes;
    }
}
