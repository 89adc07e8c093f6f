package events;

import android.os.Bundle;

import crashlytics.AppLogger;

/**
 * Used while analytics is not available: every event is dropped.
 */
public class DefaultEventSink implements AnalyticsEventSink {
   @Override
   public void logEvent(String name, Bundle params) {
      AppLogger.getLogger().debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
   }
}
