/*
 * Checks that BillingProActivity grants pro only through a delivered purchase of its own
 * subscription. Buy and restore are clicked while the store answers unpaid, and the unavailable
 * toast is expected once the main looper is idled. BillingClient.deliverTestPurchases then hands
 * purchases to the screen. First comes another product, which leaves pro off. Then comes the pro
 * subscription, which turns pro on, starts PremiumActivity and finishes the paywall.
 */
package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.settings.SettingsUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The Pro paywall stays unpaid while the store answers unpaid (buy and restore); a delivered purchase of the subscription turns pro on. */
@RunWith(RobolectricTestRunner.class)
public class BillingProActivityTest {

    @Test
    public void proOnlyAfterDeliveredPurchase() throws Exception {
        AppHost.start();
        // The intent ActivityLauncher.openBillingPro starts.
        BillingProActivity activity = Robolectric.buildActivity(BillingProActivity.class).setup().get();

        activity.findViewById(R.id.billing_purchase).performClick();
        activity.findViewById(R.id.billing_restore).performClick();
        // Idling the main looper lets the posted store responses run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        // Another product's purchase grants nothing here.
        BillingClient.deliverTestPurchases(Collections.singletonList(purchase(BillingActivity.REMOVE_ADS_PRODUCT)));
        assertFalse(SettingsUtils.getInstance().isBpEnabled());

        BillingClient.deliverTestPurchases(Collections.singletonList(purchase(BillingProActivity.PRO_SUBSCRIPTION)));

        assertTrue(SettingsUtils.getInstance().isBpEnabled());
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static Purchase purchase(String product) throws Exception {
        // The JSON carries the product id and a token built from it. The second Purchase argument
        // is the signature, left empty.
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseToken\":\"t9-" + product + "\"}", "");
    }
}
