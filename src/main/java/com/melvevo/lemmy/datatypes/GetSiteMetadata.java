/*
 * Holds the single url whose site metadata is requested, read through one getter.
 */
package com.melvevo.lemmy.datatypes;

public class GetSiteMetadata {
    private String url;

    public String getUrl() {
        return url;
    }
}
