/*
 * Groups an AdminPurgeComment with the admin Person and the Post; each getter returns its stored
 * reference, or null.
 */
package com.melvevo.lemmy.datatypes;

public class AdminPurgeCommentView {
    private Person admin;
    private AdminPurgeComment admin_purge_comment;
    private Post post;

    public Person getAdmin() {
        return admin;
    }

    public AdminPurgeComment getAdmin_purge_comment() {
        return admin_purge_comment;
    }

    public Post getPost() {
        return post;
    }
}
