package com.melvevo.lemmy.datatypes;

import java.util.List;

/**
 * Read-only response holding the moderation log as separate lists, one per kind of moderator or
 * admin action. The class declares no accessors, so the lists are reachable only by reflection.
 * Any list the data omits stays null rather than empty.
 */
public class GetModlogResponse {

    private List<ModAddView> added;
    private List<ModAddCommunityView> added_to_community;
    private List<AdminPurgeCommentView> admin_purged_comments;
    private List<AdminPurgeCommunityView> admin_purged_communities;
    private List<AdminPurgePersonView> admin_purged_persons;
    private List<AdminPurgePostView> admin_purged_posts;
    private List<ModBanView> banned;
    private List<ModBanFromCommunityView> banned_from_community;
    private List<ModFeaturePostView> featured_posts;
    private List<ModHideCommunityView> hidden_communities;
    private List<ModLockPostView> locked_posts;
    private List<ModRemoveCommentView> removed_comments;
    private List<ModRemoveCommunityView> removed_communities;
    private List<ModRemovePostView> removed_posts;
    private List<ModTransferCommunityView> transferred_to_community;
}
