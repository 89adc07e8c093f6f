/*
 * Callers of logEvent are serialised on a private lock, and each blocks until its event is echoed
 * back or the timeout passes. onEvent runs on the listener's thread and reads the volatile fields
 * without taking the lock. That lets it release a waiting logEvent instead of blocking behind it.
 */
package events;

import android.os.Bundle;

import crashlytics.AppLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Logs one event at a time: after logging, waits until the analytics listener hands the same
 * event back through onEvent, or until the timeout has passed.
 */
public class ThrottledEventSink implements AnalyticsEventSink, AnalyticsEventHandler {
   private final AnalyticsEventSink eventSink;
   private final int timeout;
   private final TimeUnit timeUnit;
   private final Object lock = new Object();
   private volatile String pendingName;
   private volatile CountDownLatch eventLatch;

   public ThrottledEventSink(AnalyticsEventSink eventSink, int timeout, TimeUnit timeUnit) {
      this.eventSink = eventSink;
      this.timeout = timeout;
      this.timeUnit = timeUnit;
   }

   @Override
   public void logEvent(String name, Bundle params) {
      synchronized(this.lock) {
         // Set before the event is logged, so an echo that arrives before await starts still
         // matches and counts down.
         this.pendingName = name;
         this.eventLatch = new CountDownLatch(1);
         this.eventSink.logEvent(name, params);

         try {
            if(!this.eventLatch.await(this.timeout, this.timeUnit)) {
               AppLogger.getLogger().warn("Timeout exceeded while awaiting the analytics callback for " + name);
            }
         } catch(InterruptedException e) {
            // Restores the interrupt flag so the caller can see it. The wait simply ends early.
            Thread.currentThread().interrupt();
         }

         // Cleared so that a late echo, after the timeout, finds no latch and is ignored.
         this.eventLatch = null;
      }
   }

   @Override
   public void onEvent(String name, Bundle params) {
      CountDownLatch latch = this.eventLatch;
      // Matched by name only, so any event with the pending name releases the wait.
      if(latch != null && name.equals(this.pendingName)) {
         latch.countDown();
      }
   }
}
