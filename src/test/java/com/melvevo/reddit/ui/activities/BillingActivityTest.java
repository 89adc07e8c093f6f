package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.config.RemoteConfig;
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

/**
 * Rules: the remove-ads product turns only the ads off, never pro; a pending purchase grants nothing; the
 * store's later unpaid answer takes pro back but not a bought ad removal. Ads show only to users with neither.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    @Test
    public void removeAdsIsNotPro() throws Exception {
        AppHost.start();
        SettingsUtils settings = SettingsUtils.getInstance();
        // As MainActivity does at the start: the remote-config defaults, whose show_ads lets ads run at all.
        new RemoteConfig().init();
        assertTrue(settings.canUseSystemFeature());

        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        deliver("{\"productId\":\"" + BillingActivity.REMOVE_ADS_PRODUCT + "\",\"purchaseState\":4}");
        assertEquals(activity.getString(R.string.billing_pending), ShadowToast.getTextOfLatestToast());
        deliver("{\"productId\":\"" + BillingProActivity.PRO_SUBSCRIPTION + "\"}");
        assertFalse(settings.isRaEnabled());
        assertFalse(settings.isBpEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        deliver("{\"productId\":\"" + BillingActivity.REMOVE_ADS_PRODUCT + "\",\"purchaseToken\":\"r5-ra\"}");
        assertTrue(settings.isRaEnabled());
        assertFalse(settings.isBpEnabled());
        assertFalse(settings.canUseSystemFeature());
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The next screen hears "unpaid" from the store: a bought ad removal stays.
        Robolectric.buildActivity(BillingProActivity.class).setup();
        assertTrue(settings.isRaEnabled());

        settings.setRaEnabled(false);
        deliver("{\"productId\":\"" + BillingProActivity.PRO_SUBSCRIPTION + "\",\"purchaseToken\":\"r5-pro\"}");
        assertTrue(settings.isBpEnabled());
        assertFalse(settings.canUseSystemFeature());
        // Pro lasts only while the store says so.
        Robolectric.buildActivity(BillingActivity.class).setup();
        assertFalse(settings.isBpEnabled());
        assertTrue(settings.canUseSystemFeature());
    }

    private static void deliver(String json) throws Exception {
        BillingClient.deliverTestPurchases(Collections.singletonList(new Purchase(json, "")));
    }
}
