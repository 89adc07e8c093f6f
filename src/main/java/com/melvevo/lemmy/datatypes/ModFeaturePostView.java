/*
 * Combines a feature-post record with the post, its community and the moderator, returning each
 * stored reference unchanged.
 */
package com.melvevo.lemmy.datatypes;

public class ModFeaturePostView {

    private ModFeaturePost mod_feature_post;

    private Community community;

    private Post post;

    private Person moderator;


    public Community getCommunity() {
        return community;
    }

    public ModFeaturePost getMod_feature_post() {
        return mod_feature_post;
    }

    public Person getModerator() {
        return moderator;
    }

    public Post getPost() {
        return post;
    }
}
