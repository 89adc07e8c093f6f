// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAdViewConfiguration).
package com.applovin.mediation;

public class MaxAdViewConfiguration {
    public enum AdaptiveType {
        NONE, ANCHORED, INLINE
    }

    private MaxAdViewConfiguration() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The type is dropped, so no adaptive sizing follows from it.
         */
        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration();
        }
    }
}
