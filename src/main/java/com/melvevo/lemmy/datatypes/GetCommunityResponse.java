package com.melvevo.lemmy.datatypes;

import java.util.List;

/**
 * Read-only response describing one community. It holds the community view, its moderators, the
 * language settings and a site object. online is a primitive and reads 0 when absent, while
 * default_post_language is boxed and reads null.
 */
public class GetCommunityResponse {

    private CommunityView community_view;
    private Integer default_post_language;
    private List<Integer> discussion_languages;
    private List<CommunityModeratorView> moderators;
    /**
     * Primitive, so a missing value is indistinguishable from a real count of zero.
     */
    private int online;
    private Site site;

    public CommunityView getCommunity_view() {
        return community_view;
    }

    public Integer getDefault_post_language() {
        return default_post_language;
    }

    public List<Integer> getDiscussion_languages() {
        return discussion_languages;
    }

    public List<CommunityModeratorView> getModerators() {
        return moderators;
    }

    public int getOnline() {
        return online;
    }

    public Site getSite() {
        return site;
    }
}
