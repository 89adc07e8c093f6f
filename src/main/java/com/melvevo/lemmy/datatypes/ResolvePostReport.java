/*
 * Carries a post report id, a resolved flag and an auth string through setters. report_id stays 0
 * and resolved stays false until they are set.
 */
package com.melvevo.lemmy.datatypes;

public class ResolvePostReport {
    private String auth;
    private int report_id;
    private boolean resolved;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setReport_id(int report_id) {
        this.report_id = report_id;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }
}
