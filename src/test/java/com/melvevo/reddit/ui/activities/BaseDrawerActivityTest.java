package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.communities.CommunitiesActivity;
import com.melvevo.reddit.AppHost;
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

/** J02: each feed entry of the drawn drawer switches the home screen to its feed; the Communities entry opens the communities screen. */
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

        Map<Long, SubscriptionViewModel> feeds = new LinkedHashMap<>();
        feeds.put(300000L, SubscriptionViewModel.createAll());
        feeds.put(200000L, SubscriptionViewModel.createSubscribed());
        feeds.put(250000L, SubscriptionViewModel.createPopular());
        feeds.put(230000L, SubscriptionViewModel.createLocal());
        feeds.put(400000L, SubscriptionViewModel.createSaved());
        for (Map.Entry<Long, SubscriptionViewModel> feed : feeds.entrySet()) {
            click(activity, feed.getKey());
            assertEquals("entry " + feed.getKey(), feed.getValue(), activity.getActiveSubscription());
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
