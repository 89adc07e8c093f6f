/*
 * Wraps one SiteMetadata result; getMetadata returns null if it was never set.
 */
package com.melvevo.lemmy.datatypes;

public class GetSiteMetadataResponse {
    private SiteMetadata metadata;

    public SiteMetadata getMetadata() {
        return metadata;
    }
}
