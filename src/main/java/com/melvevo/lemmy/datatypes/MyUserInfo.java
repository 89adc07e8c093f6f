/*
 * Gathers the signed-in user's own account state: the local user view, discussion language ids,
 * and lists of followed and moderated communities and blocked communities, instances and people.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class MyUserInfo {
    /**
     * Every list here is null, not empty, when it was never set, so callers should check for null
     * before looping.
     */
    private List<CommunityBlockView> community_blocks;
    /**
     * Holds boxed Integer language ids, so an element can be null, and unboxing a null element
     * throws a NullPointerException.
     */
    private List<Integer> discussion_languages;
    private List<CommunityFollowerView> follows;
    private List<InstanceBlockView> instance_blocks;
    private LocalUserView local_user_view;
    private List<CommunityModeratorView> moderates;
    private List<PersonBlockView> person_blocks;

    public List<CommunityBlockView> getCommunity_blocks() {
        return community_blocks;
    }

    public List<Integer> getDiscussion_languages() {
        return discussion_languages;
    }

    public List<CommunityFollowerView> getFollows() {
        return follows;
    }

    public List<InstanceBlockView> getInstance_blocks() {
        return instance_blocks;
    }

    public LocalUserView getLocal_user_view() {
        return local_user_view;
    }

    public List<CommunityModeratorView> getModerates() {
        return moderates;
    }

    public List<PersonBlockView> getPerson_blocks() {
        return person_blocks;
    }
}
