/*
 * Groups a SiteAggregates with LocalSite, LocalSiteRateLimit and Site objects into one read-only
 * value; any nested part missing from the deserialized data stays null.
 */
package com.melvevo.lemmy.datatypes;

public class SiteView {
    private SiteAggregates counts;
    private LocalSite local_site;
    private LocalSiteRateLimit local_site_rate_limit;
    private Site site;

    public SiteAggregates getCounts() {
        return counts;
    }

    public LocalSite getLocal_site() {
        return local_site;
    }

    public LocalSiteRateLimit getLocal_site_rate_limit() {
        return local_site_rate_limit;
    }

    public Site getSite() {
        return site;
    }
}
