/*
 * Carries the same fields as Instance plus a federation state, but it doesn't extend Instance, so
 * it can't be used where an Instance is expected.
 */
package com.melvevo.lemmy.datatypes;

public class InstanceWithFederationState {
    private String domain;
    /**
     * The only field Instance lacks; it is null until set.
     */
    private ReadableFederationState federation_state;
    private int id;
    private String published;
    private String software;
    private String updated;
    private String version;

    public String getDomain() {
        return domain;
    }

    public ReadableFederationState getFederation_state() {
        return federation_state;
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
