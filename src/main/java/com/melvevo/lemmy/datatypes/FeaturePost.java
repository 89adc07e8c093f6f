/*
 * Write-only request to feature or unfeature a post. feature_type takes a PostFeatureType value
 * and stays null unless set, while featured and post_id default to false and 0.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.PostFeatureType;

public class FeaturePost {

    private String auth;
    private PostFeatureType feature_type;
    private boolean featured;
    private int post_id;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setFeature_type(PostFeatureType feature_type) {
        this.feature_type = feature_type;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }
}
