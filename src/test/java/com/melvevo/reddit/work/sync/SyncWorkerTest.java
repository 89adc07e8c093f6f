/*
 * Checks the periodic subscription sync. A follow is made on the server alone, and the test
 * confirms the local ModelStore does not know it yet. The sync work is then scheduled and forced
 * to run through WorkManager's test driver. Afterwards the test checks that the community was
 * stored for the user and that the stored user is marked synced.
 */
package com.melvevo.reddit.work.sync;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import api.LemmyApi;
import app.data.ModelStore;

import com.melvevo.lemmy.datatypes.FollowCommunity;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.aa.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** The periodic sync stores the communities the account follows on the server and marks the account synced. */
@RunWith(RobolectricTestRunner.class)
public class SyncWorkerTest {

    @Test
    public void periodicSyncStoresServerSubscriptions() throws Exception {
        User user = TestAccounts.signInNewUser();
        int id = TestAccounts.community("technology").getCommunity().getId();
        FollowCommunity follow = new FollowCommunity();
        follow.setCommunity_id(id);
        follow.setFollow(true);
        // The follow goes straight to the server through the app's client, bypassing the local
        // store.
        LemmyApi.execute(LemmyApi.getInstance().getService().followCommunity(follow));
        // Confirming the local store lacks the community here means its presence afterwards can
        // only come from the sync.
        assertNull(ModelStore.getSubredditByCommunityId(id, user));

        Context context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The test WorkManager was installed just above, so the periodic sync lands in it under
        // its unique name.
        SyncWorkScheduler.schedulePeriodicSync(context);
        UUID work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("sync_key").get().get(0).getId();
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(context);
        driver.setAllConstraintsMet(work);
        // Meeting the initial delay runs the sync once, and it has finished when this call
        // returns.
        driver.setInitialDelayMet(work);

        assertNotNull(ModelStore.getSubredditByCommunityId(id, user));
        // The synced flag is read from the stored copy of the user, looked up by id.
        assertTrue(ModelStore.getUserById(user.id).synced);
    }
}
