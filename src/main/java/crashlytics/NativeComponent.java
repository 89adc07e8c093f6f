/*
 * Declares what Crashlytics needs from a native crash reporter: per-session files, availability,
 * opening a session, and whether a session has crash data.
 */
package crashlytics;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

/**
 * The native crash reporting part of Crashlytics.
 */
public interface NativeComponent {
   NativeFiles getSessionFiles(String sessionId);

   boolean isAvailable();

   void openSession(String sessionId, String versionName, long startedAtSeconds, StaticSessionData sessionData);

   boolean hasCrashDataForSession(String sessionId);
}
