/*
 * Drives the Google User Messaging Platform consent flow and copies its outcome to the AppLovin
 * and InMobi SDKs. requestConsent stores the consent information in a static field and asks for an
 * update. On success, if a form exists, it is loaded and then shown only while consent is still
 * required. Dismissing the form loads a fresh one and passes the recorded choice to the other SDKs
 * through applyConsent. Every helper reads the static field, so requestConsent must run first.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;

import androidx.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.inmobi.sdk.InMobiSdk;

import logging.Logger;

public class ConsentManager {
    // instance
    private static ConsentInformation consentInfo;

    // request and check consent form
    public static void requestConsent(final Activity activity) {
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        // InMobi receives a payload built from stored preferences before any update, so it
        // reflects whatever choice was saved earlier.
        com.google.ads.mediation.inmobi.InMobiConsent.updateGDPRConsent(ConsentPayload.buildPayload(activity));

        // build parameters
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // request information update
        consentInfo = UserMessagingPlatform.getConsentInformation(activity);
        // Both outcomes arrive asynchronously; a failure is only logged and leaves the SDKs with
        // the values set earlier.
        consentInfo.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (getConsentInfo().isConsentFormAvailable()) {
                            loadConsentForm(activity);
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError updateError) {
                        Logger.error("Consent: %s", updateError.getMessage());
                    }
                });
    }

    static void loadConsentForm(Activity activity) {
        fetchConsentForm(activity);
    }

    static void onConsentFormLoaded(Activity activity, ConsentForm consentForm) {
        showConsentForm(activity, consentForm);
    }

    static ConsentInformation getConsentInfo() {
        return consentInfo;
    }

    private static void fetchConsentForm(final Activity activity) {
        UserMessagingPlatform.loadConsentForm(
                activity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        onConsentFormLoaded(activity, consentForm);
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Logger.error("Consent: %s", formError.getMessage());
                    }
                }
        );
    }

    private static void showConsentForm(final Activity activity, ConsentForm consentForm) {
        // For any other status, for example OBTAINED or NOT_REQUIRED, the loaded form is dropped
        // unshown and applyConsent is not called from here.
        if (getConsentInfo().getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(FormError formError) {
                    // A new form is loaded after each dismissal and is shown again only if the
                    // status is still REQUIRED, so an unanswered form can come back.
                    loadConsentForm(activity);

                    // check final status: obtained means a choice was recorded, its purpose 1 consent says whether it accepted
                    boolean hasAccepted = getConsentInfo().getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED
                            && PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_PurposeConsents", "").startsWith("1");
                    // Example: status OBTAINED with a purpose string starting with 1 gives true; a
                    // string starting with 0, or any other status, gives false.
                    applyConsent(activity, hasAccepted);
                }
            });
        }
    }

    /**
     * Do-not-sell is always set to false whatever was chosen, and the InMobi payload is rebuilt
     * from preferences rather than from hasAccepted.
     */
    public static void applyConsent(Context ctx, boolean hasAccepted) {
        // set max status
        AppLovinPrivacySettings.setHasUserConsent(hasAccepted);

        // set do not sell status
        AppLovinPrivacySettings.setDoNotSell(false);

        // set gdpr consent status
        com.google.ads.mediation.inmobi.InMobiConsent.updateGDPRConsent(ConsentPayload.buildPayload(ctx));
    }
}
