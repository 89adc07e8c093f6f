/*
 * Starts the Google Mobile Ads SDK at most once per process through a lazily created singleton and
 * passes its single completion on to every caller. A three-value state goes from idle to pending
 * on the first initialize call and to initialized in the SDK completion listener. Callers arriving
 * while pending are queued and notified together, and later callers are answered at once. Consent
 * is requested before the SDK starts, only for an Activity context, and start-up does not wait for
 * it.
 */
package ads.mediation;

import app.settings.SettingsUtils;
import logging.Logger;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Map;

public class AdmobMediation {
    private Integer state = 0; // 0: idle, 1: pending, 2: already initialized

    public interface AdmobInitCallback {
        void onInitializeSuccess();
    }

    // private instance
    private static AdmobMediation instance;
    /**
     * Callers waiting on the start-up in progress; the list is emptied once they have been
     * notified.
     */
    private final ArrayList<AdmobInitCallback> callbacks = new ArrayList<>();

    // singleton
    private AdmobMediation() {
    }

    public static AdmobMediation getInstance() {
        if (instance == null) {
            instance = new AdmobMediation();
        }

        return instance;
    }

    private void initializeSdk(final Context ctx) {
        MobileAds   .initialize(ctx, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {
                        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus adapterStatus = statusMap.get(adapterClass);
                            Logger.info("Adapter name: %s, Description: %s, Latency: %d", adapterClass, adapterStatus.getDescription(), adapterStatus.getLatency());
                        }

                        // The state becomes initialized before the callbacks run, so a callback
                        // that calls initialize again is answered directly instead of being added
                        // to the list being iterated.
                        state = 2;
                        for (AdmobInitCallback callback : callbacks) {
                            callback.onInitializeSuccess();
                        }
                        callbacks.clear();
                    }
                });
    }

    public void initialize(Context ctx, AdmobInitCallback callback) {
        if (Integer.valueOf(2).equals(state)) {
            Logger.info("AdmobMediation: Already initialized");
            callback.onInitializeSuccess();
            return;
        }

        // Queued before the pending check, so a second caller during start-up is notified together
        // with the first.
        callbacks.add(callback);

        if (Integer.valueOf(1).equals(state)) {
            Logger.info("AdmobMediation: Initializing");
            return;
        }

        state = 1;

        Logger.info("AdmobMediation: Attempting to initialize SDK");
        SettingsUtils.getInstance().markAdmobInitialized();

        if(ctx instanceof Activity) {
            ConsentManager.requestConsent((Activity) ctx);
        }

        initializeSdk(ctx);
    }
}
