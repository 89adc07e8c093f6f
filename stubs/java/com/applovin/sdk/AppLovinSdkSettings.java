// Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdkSettings).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private final AppLovinTermsAndPrivacyPolicyFlowSettings flowSettings = new AppLovinTermsAndPrivacyPolicyFlowSettings();

    AppLovinSdkSettings() {
    }

    /**
     * Ignored here, as is verbose logging; the SDK applies both.
     */
    public void setMuted(boolean muted) {
    }

    public void setVerboseLogging(boolean verboseLogging) {
    }

    public AppLovinTermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return flowSettings;
    }
}
