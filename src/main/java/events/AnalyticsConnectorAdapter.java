package events;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Logs events to the analytics connector under the Crashlytics origin "clx".
 */
public class AnalyticsConnectorAdapter implements AnalyticsEventSink {
   private final AnalyticsConnector analyticsConnector;

   public AnalyticsConnectorAdapter(AnalyticsConnector analyticsConnector) {
      this.analyticsConnector = analyticsConnector;
   }

   @Override
   public void logEvent(String name, Bundle params) {
      this.analyticsConnector.logEvent("clx", name, params);
   }
}
