/*
 * Carries a comment report id, a resolved flag and an auth string, all set through setters. An
 * unset report_id stays 0.
 */
package com.melvevo.lemmy.datatypes;

public class ResolveCommentReport {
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
