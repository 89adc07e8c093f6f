package com.melvevo.lemmy.datatypes;

import java.util.List;

/**
 * Read-only response for a person lookup. It holds the person view, their comments and posts, the
 * communities they moderate and a site object. Each list stays null if the data omits it.
 */
public class GetPersonDetailsResponse {

    private List<CommentView> comments;
    private List<CommunityModeratorView> moderates;
    private PersonView person_view;
    private List<PostView> posts;
    private Site site;

    public List<CommentView> getComments() {
        return comments;
    }

    public List<CommunityModeratorView> getModerates() {
        return moderates;
    }

    public PersonView getPerson_view() {
        return person_view;
    }

    public List<PostView> getPosts() {
        return posts;
    }

    public Site getSite() {
        return site;
    }
}
