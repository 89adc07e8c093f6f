package events;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.AnalyticsSubscriber;
import listeners.ListenerRegistrar;

/**
 * Passes every analytics event it receives on to the registered subscribers.
 */
public class EventDispatcher implements AnalyticsEventHandler, ListenerRegistrar {
   // Registered under the bridge's lock, read on the analytics thread
   private final List<AnalyticsSubscriber> subscribers = new CopyOnWriteArrayList<>();

   @Override
   public void register(AnalyticsSubscriber subscriber) {
      this.subscribers.add(subscriber);
   }

   @Override
   public void onEvent(String name, Bundle params) {
      for(AnalyticsSubscriber subscriber : this.subscribers) {
         subscriber.onEvent(name, params);
      }
   }
}
