package events;

import android.os.Bundle;

/**
 * Logs an analytics event.
 */
public interface AnalyticsEventSink {
   void logEvent(String name, Bundle params);
}
