// Stand-in for Crashlytics' user metadata (com.google.firebase.crashlytics.internal.metadata.UserMetadata): type only, keeps nothing.
package com.google.firebase.crashlytics.internal.metadata;

public class UserMetadata {
}
