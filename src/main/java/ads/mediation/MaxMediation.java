/*
 * Starts the AppLovin MAX SDK at most once per process through a lazily created singleton, queuing
 * callers while start-up is pending and answering later callers at once. Before starting, it sets
 * the AppLovin privacy flags, mutes ads and turns off the SDK's own terms and privacy flow. The
 * consent form is requested only after start-up completes, and only for an Activity context.
 */
package ads.mediation;

import logging.Logger;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;

public class MaxMediation {
    private Integer state = 0; // 0: idle, 1: pending, 2: already initialized

    public interface MaxInitCallback {
        void onInitializeSuccess();
    }

    // private instance
    private static MaxMediation instance;
    private final ArrayList<MaxInitCallback> callbacks = new ArrayList<>();

    // singleton
    private MaxMediation() {
    }

    public static MaxMediation getInstance() {
        if (instance == null) {
            instance = new MaxMediation();
        }

        return instance;
    }

    public void initialize(final Context ctx, MaxInitCallback callback) {
        if (Integer.valueOf(2).equals(state)) {
            Logger.info("MaxMediation: Already initialized");
            callback.onInitializeSuccess();
            return;
        }

        // Queued before the pending check, so callers arriving during start-up are notified
        // together with the first.
        callbacks.add(callback);

        if (Integer.valueOf(1).equals(state)) {
            Logger.info("MaxMediation: Initializing");
            return;
        }

        state = 1;

        Logger.info("MaxMediation: Attempting to initialize SDK");

        // The privacy flags below are set before the SDK starts. Status REQUIRED, with no choice
        // recorded, gives consent true, while OBTAINED with a purpose string starting with 0 gives
        // false.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder("")
                .setMediationProvider("max")
                .build();

        // set max status: the user's recorded choice, granted while none is recorded
        AppLovinPrivacySettings.setHasUserConsent(UserMessagingPlatform.getConsentInformation(ctx).getConsentStatus() != ConsentInformation.ConsentStatus.OBTAINED
                || PreferenceManager.getDefaultSharedPreferences(ctx).getString("IABTCF_PurposeConsents", "").startsWith("1"));

        // set do not sell status
        AppLovinPrivacySettings.setDoNotSell(false);

        // get settings
        AppLovinSdkSettings settings = AppLovinSdk.getInstance( ctx ).getSettings();

        // globalize settings
        settings.setMuted(true);
        // Verbose SDK logging follows MediationSettings.isDebug, which returns false.
        settings.setVerboseLogging(MediationSettings.isDebug());
        settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled( false );
        settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri( Uri.parse( "https://policies.example/privacy-policy" ) );

        // initialize sdk
        AppLovinSdk.getInstance( ctx ).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Marked initialized before notifying, so a callback that calls initialize again
                // is answered directly instead of changing the list being iterated.
                state = 2;

                for (MaxInitCallback pendingCallback : callbacks) {
                    pendingCallback.onInitializeSuccess();
                }
                // Cleared so that the notified callbacks are not held or run again.
                callbacks.clear();

                // request consent
                if(ctx instanceof Activity) {
                    // Consent is requested after the callbacks have run, so they see the consent
                    // flag set before start-up; a later dismissal of the form updates it through
                    // applyConsent.
                    ConsentManager.requestConsent((Activity) ctx);
                }
            }
        });
    }
}
