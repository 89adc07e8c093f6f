/*
 * Immutable pair of fetch settings built only through the nested Builder. The builder starts with
 * defaults, and setMinimumFetchInterval may replace one of them. build then copies both values
 * into a new settings object, so later builder changes do not affect it.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class FirebaseRemoteConfigSettings {
    private final long fetchTimeout;
    private final long minimumFetchInterval;

    public long getFetchTimeout() {
        return this.fetchTimeout;
    }

    public long getMinimumFetchInterval() {
        return this.minimumFetchInterval;
    }

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public static class Builder {
        private long fetchTimeout;
        private long minimumFetchInterval;

        public Builder() {
            // Stays 60 in every built object, since the builder has no setter for it.
            this.fetchTimeout = 60;
            this.minimumFetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }

        public Builder setMinimumFetchInterval(long interval) {
            // Zero is accepted; only negative values throw, before any field changes.
            if(interval < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + interval + " is an invalid argument");
            }

            this.minimumFetchInterval = interval;
            return this;
        }
    }
}
