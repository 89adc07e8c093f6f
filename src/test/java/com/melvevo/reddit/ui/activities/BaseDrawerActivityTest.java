package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.communities.CommunitiesActivity;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import app.settings.SettingsUtils;

/** J02: each feed entry of the drawn drawer, found by its label, switches the home screen to its feed; the Communities entry opens the communities screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class BaseDrawerActivityTest {

    @Test
    public void drawerEntriesOpenTheirFeeds() throws Exception {
        AppHost.start();
        // A PieFed account has every feed: subscribed, saved, local, popular and all.
        TestAccounts.signIn("alice", "alice-password", "piefed.social");
        SettingsUtils.getInstance().getPreferences().edit().putBoolean("pref_drawer_show_subscribed", true)
                .putBoolean("pref_drawer_show_trending", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Map<String, SubscriptionViewModel> feeds = new LinkedHashMap<>();
        feeds.put("All", SubscriptionViewModel.createAll());
        feeds.put("Subscribed", SubscriptionViewModel.createSubscribed());
        feeds.put("Popular", SubscriptionViewModel.createPopular());
        feeds.put("Local", SubscriptionViewModel.createLocal());
        feeds.put("Saved", SubscriptionViewModel.createSaved());
        for (Map.Entry<String, SubscriptionViewModel> feed : feeds.entrySet()) {
            Drawn.tapRow(activity.drawer.getRecyclerView(), feed.getKey());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(feed.getKey(), feed.getValue(), activity.getActiveSubscription());
        }

        click(activity, 420000L);
        assertEquals(CommunitiesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks the drawn drawer entry; other entries than feeds run once the drawer has closed. */
    private static void click(MainActivity activity, long identifier) {
        activity.drawer.getRecyclerView().findViewHolderForAdapterPosition(activity.drawer.getPosition(identifier)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
