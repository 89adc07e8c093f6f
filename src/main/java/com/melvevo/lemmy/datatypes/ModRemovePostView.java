package com.melvevo.lemmy.datatypes;

/**
 * Joins a remove-post record with the post, its community and the moderator. All four references
 * may be null.
 */
public class ModRemovePostView {

    private ModRemovePost mod_remove_post;

    private Post post;

    private Community community;

    private Person moderator;

    public Community getCommunity() {
        return community;
    }

    public ModRemovePost getMod_remove_post() {
        return mod_remove_post;
    }

    public Person getModerator() {
        return moderator;
    }

    public Post getPost() {
        return post;
    }
}
