/*
 * Wraps the VoteView list stored under post_likes, read through one getter.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class ListPostLikesResponse {
    private List<VoteView> post_likes;

    public List<VoteView> getPost_likes() {
        return post_likes;
    }
}
