/*
 * Joins a lock-post record with its post, community and moderator. Each getter returns its stored
 * reference, which may be null.
 */
package com.melvevo.lemmy.datatypes;

public class ModLockPostView {

    private ModLockPost mod_lock_post;

    private Community community;

    private Person moderator;

    private Post post;

    public Community getCommunity() {
        return community;
    }

    public ModLockPost getMod_lock_post() {
        return mod_lock_post;
    }

    public Person getModerator() {
        return moderator;
    }

    public Post getPost() {
        return post;
    }
}
