/*
 * Connects app event logging and listening to the analytics connector once the deferred connector
 * becomes available. Until then, getEventSink forwards to the sink given at construction.
 * getListenerRegistrar passes each subscriber to the current registrar, and records it while that
 * registrar is a PendingListenerRegistrar. When the connector arrives, listenForAnalytics
 * registers an AnalyticsListener and builds an EventDispatcher and a ThrottledEventSink with a 500
 * millisecond setting. It then replays recorded subscribers into the dispatcher, wires both
 * objects into the listener and swaps the two volatile fields under the bridge's lock.
 */
package app.analytics;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import crashlytics.AppLogger;

import events.AnalyticsConnectorAdapter;
import events.AnalyticsEventSink;
import events.DefaultEventSink;
import events.EventDispatcher;
import events.ThrottledEventSink;

import com.google.firebase.inject.Deferred;

import listeners.AnalyticsSubscriber;
import listeners.ListenerRegistrar;
import listeners.PendingListenerRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Bridges Crashlytics and Firebase Analytics.
 *
 * <p>This class allows Crashlytics to log analytics events and listen for analytics events.
 */
public class AnalyticsBridge {

    private final Deferred<AnalyticsConnector> analyticsProvider;

    /**
     * Starts as the registrar passed in and becomes the EventDispatcher after a successful
     * registration; volatile, like eventSink, so reads made outside the lock see the swap.
     */
    private volatile ListenerRegistrar dispatcher;
    private volatile AnalyticsEventSink eventSink;

    /**
     * Subscribers seen while the registrar was still pending; they are replayed into the
     * dispatcher when the connector arrives, and the list is guarded by the bridge's monitor.
     */
    private final List<AnalyticsSubscriber> pendingListeners;

    public AnalyticsBridge(Deferred<AnalyticsConnector> analyticsProvider) {
        this(analyticsProvider, new PendingListenerRegistrar(), new DefaultEventSink());
    }

    public AnalyticsBridge(
            Deferred<AnalyticsConnector> analyticsProvider,
            ListenerRegistrar registrar,
            AnalyticsEventSink eventSink) {
        this.analyticsProvider = analyticsProvider;
        this.dispatcher = registrar;
        this.pendingListeners = new ArrayList<>();
        this.eventSink = eventSink;

        listenForAnalytics();
    }

    /** Listens for the analytics library to be available. */
    private void listenForAnalytics() {
        analyticsProvider.whenAvailable(
                provider -> {
                    AppLogger.getLogger().debug("AnalyticsConnector now available.");
                    AnalyticsConnector analytics = provider.get();

                    AnalyticsEventSink eventSink = new AnalyticsConnectorAdapter(analytics);
                    AnalyticsListener listener = new AnalyticsListener();

                    // Null means neither origin could be claimed; the bridge then keeps its
                    // initial registrar and sink.
                    AnalyticsConnector.AnalyticsConnectorHandle registration = registerCrashlyticsListener(analytics, listener);
                    if (registration != null) {
                        AppLogger.getLogger().debug("Registered Firebase Analytics listener.");
                    } else {
                        AppLogger.getLogger().warn("Could not register Firebase Analytics listener; a listener is already registered.");
                        return;
                    }

                    // Now create a dispatcher.
                    EventDispatcher dispatcher = new EventDispatcher();

                    // Wrap with throttling for use with Crashlytics.
                    ThrottledEventSink throttledEventSink = new ThrottledEventSink(
                            eventSink, 500, TimeUnit.MILLISECONDS);

                    // Shares the monitor with getListenerRegistrar, so a concurrent registration
                    // either lands in pendingListeners before the replay or goes to the new
                    // dispatcher after the swap.
                    synchronized (AnalyticsBridge.this) {
                        // Update the listeners in the dispatcher.
                        for (AnalyticsSubscriber subscriber : pendingListeners) {
                            dispatcher.register(subscriber);
                        }

                        listener.setDefaultHandler(dispatcher);
                        listener.setCrashlyticsHandler(throttledEventSink);
                        AnalyticsBridge.this.dispatcher = dispatcher;
                        AnalyticsBridge.this.eventSink = throttledEventSink;
                    }
                });
    }

    /**
     * Tries the "clx" origin, then "crash", and logs an upgrade notice only when the fallback
     * succeeds; returns null when both attempts return null.
     */
    private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(
            AnalyticsConnector analytics, AnalyticsListener listener) {
        AnalyticsConnector.AnalyticsConnectorHandle registration = analytics.registerAnalyticsConnectorListener("clx", listener);
        if (registration == null) {
            AppLogger.getLogger().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            registration = analytics.registerAnalyticsConnectorListener("crash", listener);
            if (registration != null) {
                AppLogger.getLogger()
                        .warn(
                                "A new version of the Google Analytics for Firebase SDK is now available. "
                                        + "For improved performance and compatibility with Crashlytics, "
                                        + "please update to the latest version.");
            }
        }
        return registration;
    }

    /**
     * Returns an {@link AnalyticsEventSink} to be used for logging analytics events to Firebase
     * Analytics.
     */
    public AnalyticsEventSink getEventSink() {
        // Each call on the returned lambda reads eventSink afresh, so a sink handed out early
        // moves to the throttled sink once wiring completes.
        return (name, params) -> eventSink.logEvent(name, params);
    }

    /**
     * Returns a {@link ListenerRegistrar} for analytics, allowing event listeners to be registered.
     */
    public ListenerRegistrar getListenerRegistrar() {
        return subscriber -> {
            synchronized (AnalyticsBridge.this) {
                // Only a PendingListenerRegistrar causes recording; subscribers given to any other
                // registrar type are not replayed into the later dispatcher.
                if (dispatcher instanceof PendingListenerRegistrar) {
                    pendingListeners.add(subscriber);
                }
                dispatcher.register(subscriber);
            }
        };
    }
}
