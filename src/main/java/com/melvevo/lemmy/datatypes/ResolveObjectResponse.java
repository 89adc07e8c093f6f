/*
 * Offers four alternative results, a comment, community, person or post view, each with its own
 * getter. Callers must null-check each one, since unset fields stay null.
 */
package com.melvevo.lemmy.datatypes;

public class ResolveObjectResponse {
    private CommentView comment;
    private CommunityView community;
    private PersonView person;
    private PostView post;

    public CommentView getComment() {
        return comment;
    }

    public CommunityView getCommunity() {
        return community;
    }

    public PersonView getPerson() {
        return person;
    }

    public PostView getPost() {
        return post;
    }
}
