// Stand-in for Crashlytics' report model (com.google.firebase.crashlytics.internal.model.CrashlyticsReport): type only.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
    public abstract static class ApplicationExitInfo {
    }
}
