/*
 * Holds a list of CommunityModeratorView entries; getModerators returns the stored list, null when
 * absent.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class AddModToCommunityResponse {
    private List<CommunityModeratorView> moderators;

    public AddModToCommunityResponse() { }

    public List<CommunityModeratorView> getModerators() {
        return moderators;
    }

}
