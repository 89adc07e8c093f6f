/*
 * Receives connector messages, unpacks the event name and parameters, and hands each event to one
 * of two handlers chosen by the "_o" origin parameter; AnalyticsBridge sets both handlers after
 * registering this listener.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import crashlytics.AppLogger;

import events.AnalyticsEventHandler;

import java.util.Locale;

/**
 * Receives analytics connector messages and routes each event to a handler by its origin.
 */
class AnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {

    /** The general consumer of analytics events. */
    private AnalyticsEventHandler defaultHandler;

    /** The consumer of events from Crashlytics. */
    private AnalyticsEventHandler crashlyticsHandler;

    /**
     * A handler that has not been set yet drops the event silently.
     */
    private static void dispatch(AnalyticsEventHandler handler, String name, Bundle params) {
        if (handler != null) {
            handler.onEvent(name, params);
        }
    }

    private void routeEvent(String name, Bundle params) {
        AnalyticsEventHandler handler;

        String origin = params.getString("_o");
        // A missing "_o" yields null, which fails the equals check and goes to the default
        // handler.
        if ("clx".equals(origin)) {
            // Route events from Crashlytics to the corresponding consumer.
            handler = crashlyticsHandler;
        } else {
            handler = defaultHandler;
        }

        dispatch(handler, name, params);
    }

    @Override
    public void onMessage(int i, Bundle bundle) {
        AppLogger.getLogger()
                .verbose(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", i, bundle));
        // Messages without a bundle or without a "name" entry are ignored; absent params become an
        // empty Bundle so routeEvent can read "_o" without a null check.
        if (bundle == null) {
            return;
        }
        String name = bundle.getString("name");
        if (name == null) {
            return;
        }
        Bundle params = bundle.getBundle("params");
        if (params == null) {
            params = new Bundle();
        }
        routeEvent(name, params);
    }

    public void setDefaultHandler(AnalyticsEventHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public void setCrashlyticsHandler(AnalyticsEventHandler crashlyticsHandler) {
        this.crashlyticsHandler = crashlyticsHandler;
    }
}
