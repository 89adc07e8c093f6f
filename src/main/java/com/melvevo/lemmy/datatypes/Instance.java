/*
 * Describes one instance by int id, domain, software and version, with published and updated kept
 * as plain strings rather than parsed dates.
 */
package com.melvevo.lemmy.datatypes;

public class Instance {
    private String domain;

    /**
     * Primitive int, so an unset id reads 0.
     */
    private int id;
    private String published;
    private String software;
    private String updated;
    private String version;

    public String getDomain() {
        return domain;
    }

    public int getId() {
        return id;
    }

    public String getPublished() {
        return published;
    }

    public String getSoftware() {
        return software;
    }

    public String getUpdated() {
        return updated;
    }

    public String getVersion() {
        return version;
    }
}
