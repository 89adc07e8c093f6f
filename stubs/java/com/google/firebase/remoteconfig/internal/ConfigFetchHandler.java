// Stand-in for Firebase Remote Config internals (com.google.firebase.remoteconfig.internal.ConfigFetchHandler):
// only the default minimum fetch interval (12 hours).
package com.google.firebase.remoteconfig.internal;

import java.util.concurrent.TimeUnit;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = TimeUnit.HOURS.toSeconds(12);

    private ConfigFetchHandler() {
    }
}
