/*
 * Carries a post id and the NSFW state to apply to it, and it can be written only through its
 * setters.
 */
package com.melvevo.lemmy.datatypes;

public class ModerateCommunityPostNsfw {

    private boolean nsfw_status;

    private int post_id;

    public void setNsfw_status(boolean nsfw_status) {
        this.nsfw_status = nsfw_status;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }
}
