// Stand-in for the AdMob InMobi mediation adapter (com.google.ads.mediation.inmobi.InMobiConsent).
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
    private InMobiConsent() {
    }

    public static void updateGDPRConsent(JSONObject consentObj) {
    }
}
