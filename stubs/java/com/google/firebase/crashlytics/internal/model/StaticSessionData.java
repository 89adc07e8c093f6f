// Stand-in for Crashlytics' session data model (com.google.firebase.crashlytics.internal.model.StaticSessionData): type only.
package com.google.firebase.crashlytics.internal.model;

public abstract class StaticSessionData {
}
