/*
 * Exercises the message check worker against the server. Private messages are sent to a freshly
 * signed-in account from a second seeded account through a separate API client. The worker is then
 * run either through the scheduler and WorkManager's test driver, or directly with doWork, and the
 * resulting notifications are read from Robolectric's notification manager shadow. A third test
 * toggles the check setting and the signed-in account and watches the state of the unique work.
 */
package com.melvevo.reddit.work.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import api.LemmyApi;
import app.notification.MessageNotifier;
import app.notifications.MessageCheckScheduler;

import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.services.RedditService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.account.AccountDataManager;
import app.settings.SettingsUtils;

import androidx.work.WorkInfo;

import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/** The periodic check notifies a new unread private message once, with Reply and Mark-read actions; Mark-read reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class CheckNotificationsWorkerTest {

    @Test
    public void notifiesANewUnreadMessageOnce() throws Exception {
        User user = TestAccounts.signInNewUser();
        CreatePrivateMessage message = new CreatePrivateMessage();
        // The recipient is the signed-in user's person id, read from the site response for the
        // app's current token.
        message.setRecipient_id(LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>()))
                .getMy_user().getLocal_user_view().getPerson().getId());
        // Including the new user's name keeps the text unique, so the notification text can be
        // matched exactly.
        String text = "P09 hello " + user.name;
        message.setContent(text);
        // The message goes through a separate client holding the other account's token, so the
        // app's own client stays signed in as the recipient.
        LemmyApi.execute(LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password")).getService().createPrivateMessage(message));

        Context context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The test WorkManager is already installed, so the check enqueued here is reachable by
        // its unique name.
        MessageCheckScheduler.schedule(context);
        UUID work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("check_notifications_key").get().get(0).getId();
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(context);
        driver.setAllConstraintsMet(work);
        // Meeting the initial delay triggers the first run, which finishes before this call
        // returns.
        driver.setInitialDelayMet(work);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // A single new message gives exactly one notification, with no group summary alongside it.
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The two actions are Reply and Mark-read, with Mark-read at index 1 as used below.
        assertEquals(2, shown.actions.length);

        // The next run finds nothing newer than the last notified message.
        manager.cancelAll();
        // Everything was cancelled first, so any notification now present could only come from
        // this second run.
        driver.setPeriodDelayMet(work);
        assertTrue(notifications.getAllNotifications().isEmpty());

        // The Mark-read action reaches the app's service, which marks the message read on the server.
        Robolectric.buildService(RedditService.class, shadowOf(shown.actions[1].actionIntent).getSavedIntent()).create().startCommand(0, 1);
        // Polls the server's unread count until the service's request has taken effect.
        TestAccounts.await(() -> unreadMessages() == 0);
        assertEquals(0, unreadMessages());
    }

    /** Several new messages are notified quietly under one alerting summary (id 444), which cancelling the inbox summary removes. */
    @Test
    public void groupsSeveralNewMessagesUnderASummary() throws Exception {
        User user = TestAccounts.signInNewUser();
        // The signed-in user's person id, used as the recipient of both messages.
        int me = LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>())).getMy_user().getLocal_user_view().getPerson().getId();
        // A second client authenticated as the other seeded account sends the messages, leaving
        // the app's own client untouched.
        api.LemmyApi bob = LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password"));
        for (int i = 0; i < 2; i++) {
            CreatePrivateMessage message = new CreatePrivateMessage();
            message.setRecipient_id(me);
            message.setContent("P09 group " + i + " " + user.name);
            LemmyApi.execute(bob.getService().createPrivateMessage(message));
        }
        Context context = RuntimeEnvironment.getApplication();
        // Running doWork directly skips scheduling; its Result is not checked here.
        androidx.work.testing.TestWorkerBuilder.from(context, CheckNotificationsWorker.class,
                java.util.concurrent.Executors.newSingleThreadExecutor()).build().doWork();

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Three notifications: one per message plus one group summary.
        assertEquals(3, shown.size());
        int summaries = 0;
        for (Notification each : shown) {
            // The summary is recognised by FLAG_GROUP_SUMMARY. Every other notification must defer
            // alerting to the summary, so only the summary makes a sound.
            if ((each.flags & Notification.FLAG_GROUP_SUMMARY) != 0) summaries++;
            else assertEquals(Notification.GROUP_ALERT_SUMMARY, each.getGroupAlertBehavior());
        }
        assertEquals(1, summaries);

        // Cancelling the inbox summary takes the summary away and leaves the two messages.
        MessageNotifier.cancelInboxSummary(context);
        shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the two message notifications remain, and neither is a summary.
        assertEquals(2, shown.size());
        for (Notification each : shown) {
            assertEquals(0, each.flags & Notification.FLAG_GROUP_SUMMARY);
        }
    }

    /** The periodic check runs only for a signed-in account with the message-check setting on. */
    @Test
    public void checksFollowTheSettingAndTheAccount() throws Exception {
        TestAccounts.signInNewUser();
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // commit writes synchronously, so the activity created next reads the disabled setting.
        SettingsUtils.getInstance().getPreferences().edit().putBoolean("pref_check_messages", false).commit();
        // Creating the home activity sets up background sync on its own.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        // With the setting off, the check is either never enqueued or enqueued and then cancelled.
        assertTrue(checks(context).isEmpty() || checks(context).get(0).getState() == WorkInfo.State.CANCELLED);

        SettingsUtils.getInstance().getPreferences().edit().putBoolean("pref_check_messages", true).commit();
        // Calling setup again after the setting changes must enqueue the check.
        home.setupBackgroundSync();
        assertEquals(WorkInfo.State.ENQUEUED, checks(context).get(0).getState());

        // Switching to account -1 leaves no signed-in account, and the next setup must cancel the
        // enqueued check.
        AccountDataManager.peekInstance().switchAccount(-1);
        home.setupBackgroundSync();
        assertEquals(WorkInfo.State.CANCELLED, checks(context).get(0).getState());
    }

    /**
     * Returns every WorkInfo under the check's unique name; callers read index 0.
     */
    private static List<WorkInfo> checks(Context context) throws Exception {
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork("check_notifications_key").get();
    }

    private static int unreadMessages() throws Exception {
        // Counts unread private messages as the server reports them for the app's current client.
        return LemmyApi.execute(LemmyApi.getInstance().getService().getUnreadCount(new HashMap<>())).getPrivate_messages();
    }
}
