/*
 * Read-only response carrying a community view and its discussion language ids as integers; both
 * references stay null if never populated.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class CommunityResponse {

    private CommunityView community_view;
    private List<Integer> discussion_languages;

    public CommunityView getCommunity_view() {
        return community_view;
    }

    public List<Integer> getDiscussion_languages() {
        return discussion_languages;
    }
}
