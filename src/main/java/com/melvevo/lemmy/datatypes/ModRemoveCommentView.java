/*
 * Gathers everything about a comment removal: the log record, the comment, its author, the post
 * and community it sits in, and the moderator.
 */
package com.melvevo.lemmy.datatypes;

public class ModRemoveCommentView {

    private ModRemoveComment mod_remove_comment;

    private Comment comment;

    /**
     * The comment's author, kept apart from moderator so the two people can differ.
     */
    private Person commenter;

    private Person moderator;

    private Community community;

    private Post post;

    public Comment getComment() {
        return comment;
    }

    public Person getCommenter() {
        return commenter;
    }

    public Community getCommunity() {
        return community;
    }

    public ModRemoveComment getMod_remove_comment() {
        return mod_remove_comment;
    }

    public Person getModerator() {
        return moderator;
    }

    public Post getPost() {
        return post;
    }
}
