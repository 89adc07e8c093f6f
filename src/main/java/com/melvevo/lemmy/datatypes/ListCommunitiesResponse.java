/*
 * Wraps the list of community views; the getter returns the stored list itself.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class ListCommunitiesResponse {
    private List<CommunityView> communities;

    public List<CommunityView> getCommunities() {
        return communities;
    }
}
