// Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinPrivacySettings).
package com.applovin.sdk;

public class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent) {
    }

    public static void setDoNotSell(boolean doNotSell) {
    }
}
