package events;

import android.os.Bundle;

/**
 * Receives the analytics events the analytics listener hears.
 */
public interface AnalyticsEventHandler {
   void onEvent(String name, Bundle params);
}
