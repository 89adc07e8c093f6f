package com.melvevo.lemmy.datatypes;

import java.util.List;

/**
 * Read-only response for one post. It holds the post view, its community view, that community's
 * moderators and a list of cross posts. online is primitive and reads 0 when the key is missing,
 * while the references read null.
 */
public class GetPostResponse {

    private CommunityView community_view;
    private List<PostView> cross_posts;
    private List<CommunityModeratorView> moderators;
    private int online;
    private PostView post_view;

    public CommunityView getCommunity_view() {
        return community_view;
    }

    public List<PostView> getCross_posts() {
        return cross_posts;
    }

    public List<CommunityModeratorView> getModerators() {
        return moderators;
    }

    public int getOnline() {
        return online;
    }

    public PostView getPost_view() {
        return post_view;
    }
}
