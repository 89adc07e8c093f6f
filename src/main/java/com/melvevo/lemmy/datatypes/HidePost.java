/*
 * Request to hide or unhide a list of posts; hide is a primitive and defaults to false.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class HidePost {
    private boolean hide;
    private List<Integer> post_ids;

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through here.
     */
    public void setPost_ids(List<Integer> post_ids) {
        this.post_ids = post_ids;
    }
}
