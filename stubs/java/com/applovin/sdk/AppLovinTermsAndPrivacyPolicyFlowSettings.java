// Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinTermsAndPrivacyPolicyFlowSettings).
package com.applovin.sdk;

import android.net.Uri;

public class AppLovinTermsAndPrivacyPolicyFlowSettings {
    AppLovinTermsAndPrivacyPolicyFlowSettings() {
    }

    /**
     * Ignored, as is the privacy policy URI.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setPrivacyPolicyUri(Uri uri) {
    }
}
