/*
 * Holds search results as separate comment, community, post and user lists plus the SearchType.
 * Each getter returns the stored list itself, or null when that field was never filled.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.SearchType;

import java.util.List;

public class SearchResponse {
    private List<CommentView> comments;
    private List<CommunityView> communities;
    private List<PostView> posts;
    private SearchType type_;
    private List<PersonView> users;

    public List<CommentView> getComments() {
        return comments;
    }

    public List<CommunityView> getCommunities() {
        return communities;
    }

    public List<PostView> getPosts() {
        return posts;
    }

    public SearchType getType_() {
        return type_;
    }

    public List<PersonView> getUsers() {
        return users;
    }
}
