package ads.mediation;

import app.util.XorBase64Codec;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;

public class AmazonAdsInitializer {
    public static final String appId = XorBase64Codec.decodeString("");

    public static void initialize(Context ctx, MediationNetwork primaryPlatform) {
        if(MediationSettings.isDebug()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
            editor.putInt("", 1);
            editor.putString("", "");
            editor.commit();
        }

        // Register app to use the SDK
        AdRegistration
                .getInstance(appId, ctx);

        // Enable logging (should be disabled for production)
        AdRegistration.enableLogging(MediationSettings.isDebug());

        // Enable testing (should NOT be used for production)
        AdRegistration.enableTesting(MediationSettings.isDebug());

        // Populate the array with the MRAID versions supported by your application
        if(primaryPlatform == MediationNetwork.ADMOB) {
            String[] supportedVersionsAdMob = {"", "", ""};
            AdRegistration.setMRAIDSupportedVersions(supportedVersionsAdMob);
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        } else if(primaryPlatform == MediationNetwork.MAX) {
            String[] supportedVersionsMax = {"", "", ""};
            AdRegistration.setMRAIDSupportedVersions(supportedVersionsMax);
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        }
    }
}
