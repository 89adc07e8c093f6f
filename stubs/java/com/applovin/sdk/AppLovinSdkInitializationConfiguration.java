// Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdkInitializationConfiguration).
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {
    private AppLovinSdkInitializationConfiguration() {
    }

    /**
     * The SDK key is dropped, as is the mediation provider.
     */
    public static Builder builder(String sdkKey) {
        return new Builder();
    }

    public static class Builder {
        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
