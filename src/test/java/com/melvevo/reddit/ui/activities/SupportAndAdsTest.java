package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.comments.CommentsActivity;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;
import com.melvevo.reddit.ui.support.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.settings.SettingsUtils;
import app.util.AppConstants;

/** From the app's start, on the stand-ins: ads start (consent, mediation, the comments banner) and the drawer offers the boosts. */
@RunWith(RobolectricTestRunner.class)
public class SupportAndAdsTest {

    private static MainActivity start() throws Exception {
        TestAccounts.signInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(1000);
        return main;
    }

    private static boolean commentsBanner(Activity from) {
        ActivityLauncher.openCommentsBySubmissionId(from, "1");
        Intent comments = shadowOf(from).getNextStartedActivity();
        ViewGroup slot = Robolectric.buildActivity(CommentsActivity.class, comments).setup().get().findViewById(R.id.ad_container);
        return slot.getChildCount() == 1 && slot.getChildAt(0) instanceof AdView;
    }

    /** The drawn feed of a fresh start, once it shows five posts: its laid-out rows top to bottom, P for a post, A for a native ad. */
    private static String feedRows() throws Exception {
        RecyclerView feed = Drawn.list(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.fragment_container));
        TestAccounts.await(() -> feed.getChildCount() > 5);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            rows.append(row.findViewById(R.id.native_ad_call_to_action) != null ? "A" : row.findViewById(R.id.title) != null ? "P" : "?");
        }
        return rows.toString();
    }

    /** The feed of the start places a native ad after its first three posts (remote defaults); a fresh feed after the ad removal holds none. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void feedHoldsNativeAdsUntilRemoved() throws Exception {
        AppHost.start();
        String rows = feedRows();
        assertTrue(rows, rows.startsWith("PPPAP"));

        SettingsUtils.getInstance().setRaEnabled(true);
        rows = feedRows();
        assertTrue(rows, rows.startsWith("PPPPP") && !rows.contains("A"));
    }

    /** Consent is asked and mediation started, so ads are ready and the comments screen holds a banner; a bought ad removal keeps it out. */
    @Test
    public void adsRunUntilRemoved() throws Exception {
        MainActivity main = start();
        assertTrue(AppConstants.adsReady);
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, UserMessagingPlatform.getConsentInformation(main).getConsentStatus());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(commentsBanner(host));

        SettingsUtils.getInstance().setRaEnabled(true);
        assertFalse(commentsBanner(host));
    }

    /** The drawer's boost entry opens the boosts, which the store offers none of (unpaid); a delivered boost launches the rocket. */
    @Test
    public void drawerOpensTheBoosts() throws Exception {
        MainActivity main = start();
        main.onDrawerItemClicked(main.drawer.getDrawerItem(1450000L));
        Intent support = shadowOf(main).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());

        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, support).setup().get();
        ViewGroup intro = activity.findViewById(R.id.intro);
        intro.getChildAt(0).performClick();
        MaterialDialog boosts = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, ((RecyclerView) boosts.getCustomView()).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.replay_button).getVisibility());

        BillingClient.deliverTestPurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"" + AppConstants.fuelBoostConsumable2 + "\",\"purchaseToken\":\"p15-boost\"}", "")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.replay_button).getVisibility());
        assertEquals(View.GONE, intro.getVisibility());
    }
}
