/*
 * Registers an analytics subscriber. The pending implementation only logs that it could not.
 */
package listeners;

public interface ListenerRegistrar {
   void register(AnalyticsSubscriber subscriber);
}
