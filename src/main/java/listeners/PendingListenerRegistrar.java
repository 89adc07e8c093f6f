package listeners;

import crashlytics.AppLogger;

/**
 * Used until analytics is available: nothing is registered here (the bridge keeps the subscribers
 * and registers them once it is).
 */
public class PendingListenerRegistrar implements ListenerRegistrar {
   @Override
   public void register(AnalyticsSubscriber subscriber) {
      AppLogger.getLogger().debug("Could not register handler for analytics events.");
   }
}
