/*
 * Sets the read state for posts, either by a single deprecated post_id or by a post_ids list.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class MarkPostAsRead {
    private String auth;

    /**
     * Marked deprecated together with its setter, so calls to setPost_id draw a compiler warning;
     * post_ids is the non-deprecated route.
     */
    @Deprecated
    private int post_id;
    private List<Integer> post_ids;
    private boolean read;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Deprecated
    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setPost_ids(List<Integer> post_ids) {
        this.post_ids = post_ids;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
