/*
 * Seeds the last-visit, recent-posts and history stores, then schedules the daily work. One run is
 * forced through WorkManager's test driver, and each store is checked afterwards. The stores are
 * app-wide singletons, so seeding has to happen before the worker runs in the same process.
 */
package com.melvevo.reddit.work.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.util.HistoryStore;
import app.util.LastVisitStore;
import app.util.PostsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The daily work drops visits older than 30 days, keeps newer ones, and clears recent posts and community history. */
@RunWith(RobolectricTestRunner.class)
public class DailyWorkerTest {

    @Test
    public void dailyWorkClearsOldVisitsRecentPostsAndHistory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One timestamp is shared by the seeding and the assertions. The 31-day and 1-day offsets
        // sit on either side of the 30-day cutoff, so exactly one entry should be dropped.
        long now = System.currentTimeMillis();
        LastVisitStore.getInstance().setLastVisit("old", now - TimeUnit.DAYS.toMillis(31));
        LastVisitStore.getInstance().setLastVisit("new", now - TimeUnit.DAYS.toMillis(1));
        PostsStore.getInstance().markVisited("7", now);
        HistoryStore.getInstance().record("technology", now);

        // The test WorkManager has to be installed before scheduleDaily enqueues anything.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        DailyWorkScheduler.scheduleDaily(context);
        UUID work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("daily_actions_key").get().get(0).getId();
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(context);
        driver.setAllConstraintsMet(work);
        // The daily work waits on an initial delay, so marking it met is what triggers the single
        // run here.
        driver.setInitialDelayMet(work);

        // A dropped visit reads back as 0, while the kept one keeps its exact timestamp.
        assertEquals(0, LastVisitStore.getInstance().getLastVisit("old"));
        assertEquals(now - TimeUnit.DAYS.toMillis(1), LastVisitStore.getInstance().getLastVisit("new"));
        // Recent posts are checked through the preferences file itself, by its name, so the file
        // must end with no keys at all.
        assertTrue(context.getSharedPreferences("com.example.lemmy.RECENT_POSTS", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(HistoryStore.getInstance().load().isEmpty());
    }
}
