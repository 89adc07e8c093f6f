/*
 * Runs CheckModWorker directly through TestWorkerBuilder instead of scheduling it, so the Result
 * returned by doWork can be compared. Accounts are signed in through TestAccounts against the
 * server, and the moderator flag is read from both AccountDataManager and the stored User list.
 * The run attempt count given to the builder decides between retry and failure.
 */
package com.melvevo.reddit.work.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.aa.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import app.account.AccountDataManager;
import app.data.ModelStore;

/** The worker refreshes the signed-in account's moderator flag (seed: bob moderates pics) and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class CheckModWorkerTest {

    @Test
    public void marksAModeratorAccount() throws Exception {
        AppHost.start();
        User bob = TestAccounts.signIn("bob", "bob-password");
        // The flag starts false right after sign-in, so a true value afterwards can only come from
        // the worker.
        assertFalse(AccountDataManager.peekInstance().isModerator());

        CheckModWorker worker = TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), CheckModWorker.class,
                Executors.newSingleThreadExecutor()).build();
        assertEquals(ListenableWorker.Result.success(), worker.doWork());

        assertTrue(AccountDataManager.peekInstance().isModerator());
        // The flag must also be kept on the stored copy of the account. indexOf finds that copy
        // through User equality.
        assertTrue(ModelStore.getUsers().get(ModelStore.getUsers().indexOf(bob)).mod);
    }

    /** A user who moderates nothing loses a stale moderator flag; an unreachable server retries, and after four tries the work gives up. */
    @Test
    public void clearsTheFlagForANonModeratorAndRetriesOnErrors() throws Exception {
        User user = TestAccounts.signInNewUser();
        // The flag is set by hand on the signed-in User, and the next line shows the account
        // manager sees the change. This gives the worker a stale flag to clear.
        user.mod = true;
        assertTrue(AccountDataManager.peekInstance().isModerator());

        assertEquals(ListenableWorker.Result.success(), worker(0).doWork());
        assertFalse(AccountDataManager.peekInstance().isModerator());

        // The reserved .invalid domain cannot resolve, so with the token kept, the request fails
        // on the network rather than on authentication.
        api.LemmyApi.getInstance().setServer("p12-nowhere.invalid", user.jwt);
        // Only attempt counts 0 and 4 are checked: the first gives retry and the second gives
        // failure. Where exactly the switch happens between them is not fixed here.
        assertEquals(ListenableWorker.Result.retry(), worker(0).doWork());
        assertEquals(ListenableWorker.Result.failure(), worker(4).doWork());
    }

    /**
     * Builds a fresh worker that reports the given number of earlier attempts.
     */
    private static CheckModWorker worker(int attempt) {
        return TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), CheckModWorker.class,
                Executors.newSingleThreadExecutor()).setRunAttemptCount(attempt).build();
    }
}
