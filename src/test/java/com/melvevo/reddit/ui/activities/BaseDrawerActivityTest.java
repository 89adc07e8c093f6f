/*
 * Taps rows of MainActivity's drawer and checks where they lead. Rows are found by label through
 * Drawn, and after each tap the main looper is advanced 500 ms so deferred drawer actions run
 * before the assertions. The first test walks the feed rows and compares the active subscription
 * with the matching factory value. The second drives WorkManager's test driver to run the
 * moderator check, then checks the Moderate row, the queue it opens and its badge count. The
 * h3000dp qualifier gives a screen tall enough for the drawer to lay out its rows; only laid-out
 * rows have view holders to click.
 */
package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.melvevo.lemmy.datatypes.CreatePostReport;
import com.melvevo.lemmy.datatypes.GetReportCountResponse;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.communities.CommunitiesActivity;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.moderation.ModerationActivity;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import api.LemmyApi;
import app.settings.SettingsUtils;

/** Each feed entry of the drawn drawer, found by its label, switches the home screen to its feed; the Communities entry opens the communities screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class BaseDrawerActivityTest {

    @Test
    public void drawerEntriesOpenTheirFeeds() throws Exception {
        AppHost.start();
        // A PieFed account has every feed: subscribed, saved, local, popular and all.
        TestAccounts.signIn("alice", "alice-password", "piefed.social");
        // The preferences are committed synchronously before the activity is built, so they
        // already apply when the drawer is first drawn.
        SettingsUtils.getInstance().getPreferences().edit().putBoolean("pref_drawer_show_subscribed", true)
                .putBoolean("pref_drawer_show_trending", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // LinkedHashMap keeps the tapping order. Each label maps to the subscription the home
        // screen should show afterwards, compared with equals.
        Map<String, SubscriptionViewModel> feeds = new LinkedHashMap<>();
        feeds.put("All", SubscriptionViewModel.createAll());
        feeds.put("Subscribed", SubscriptionViewModel.createSubscribed());
        feeds.put("Popular", SubscriptionViewModel.createPopular());
        feeds.put("Local", SubscriptionViewModel.createLocal());
        feeds.put("Saved", SubscriptionViewModel.createSaved());
        for (Map.Entry<String, SubscriptionViewModel> feed : feeds.entrySet()) {
            Drawn.tapRow(activity.drawer.getRecyclerView(), feed.getKey());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The label is the failure message, so a failing assert names the feed that did not
            // switch.
            assertEquals(feed.getKey(), feed.getValue(), activity.getActiveSubscription());
        }

        // This entry is clicked by its drawer identifier rather than its label; the helper turns
        // the identifier into an adapter position.
        click(activity, 420000L);
        assertEquals(CommunitiesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The moderator check that the start schedules gives bob (who moderates pics) the drawer's Moderate row; it
     * opens the queue with a report on his community, and the row's badge then shows the server's report count. A user who
     * moderates nothing gets no row.
     */
    @Test
    public void theStartsModeratorCheckShowsTheModerationQueue() throws Exception {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        // WorkManager is set up for tests before the activity schedules its work. The synchronous
        // executor runs a job on the calling thread once the test driver releases it.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        CreatePostReport report = new CreatePostReport();
        report.setPost_id(3); // bob's post in pics
        // nanoTime makes the reason unique, so the queue row found below belongs to this run's
        // report.
        String reason = "J73 drawer " + System.nanoTime();
        report.setReason(reason);
        // alice files the report. bob signs in afterwards as the moderator who should see it.
        LemmyApi.execute(LemmyApi.create(TestAccounts.HOST, TestAccounts.token("alice", "alice-password")).getService().reportPost(report));
        TestAccounts.signIn("bob", "bob-password");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = activity.drawer.getRecyclerView();
        // Before the check runs, bob has no Moderate row; the row appears only from the check's
        // result.
        assertNull(Drawn.row(drawer, "Moderate"));
        runModCheck(context);
        Drawn.tapRow(drawer, "Moderate");
        ModerationActivity moderation = Drawn.next(activity, ModerationActivity.class);
        // android:switcher:<viewpager id>:0 is the tag FragmentPagerAdapter gives its first page,
        // which holds the queue.
        RecyclerView queue = moderation.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")
                .getView().findViewById(R.id.scrollableview);
        // The queue loads in the background, so the test waits until the report's row is drawn.
        TestAccounts.await(() -> Drawn.row(queue, reason) != null);
        assertNotNull(Drawn.row(queue, reason));
        GetReportCountResponse count = LemmyApi.execute(LemmyApi.getInstance().getService().getReportCount(Collections.emptyMap()));
        // The expected badge is the server's total: post reports plus comment reports.
        long open = count.getPost_reports() + count.getComment_reports();
        assertTrue(Drawn.shows(Drawn.row(drawer, "Moderate"), String.valueOf(open)));

        // A newly signed-up user moderates nothing, so after the check the new activity's drawer
        // has no Moderate row.
        TestAccounts.signInNewUser();
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        runModCheck(context);
        assertNull(Drawn.row(other.drawer.getRecyclerView(), "Moderate"));
    }

    /**
     * Marks every job tagged check_mod_tag as having its constraints and initial delay met, so the
     * synchronous executor runs it at once. The looper is then advanced so results posted to the
     * main thread reach the drawer.
     */
    private static void runModCheck(Context context) throws Exception {
        for (WorkInfo work : WorkManager.getInstance(context).getWorkInfosByTag("check_mod_tag").get()) {
            WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(work.getId());
            WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(work.getId());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Clicks the drawn drawer entry; other entries than feeds run once the drawer has closed. */
    private static void click(MainActivity activity, long identifier) {
        // getPosition turns the identifier into an adapter position.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // click depends on the tall screen.
        activity.drawer.getRecyclerView().findViewHolderForAdapterPosition(activity.drawer.getPosition(identifier)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
