package listeners;

import android.os.Bundle;

/**
 * Subscribes to the analytics events heard by the analytics bridge.
 */
public interface AnalyticsSubscriber {
   void onEvent(String name, Bundle params);
}
