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

import java.util.HashMap;
import java.util.UUID;

/** J52: the periodic check notifies a new unread private message once, with Reply and Mark-read actions; Mark-read reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class CheckNotificationsWorkerTest {

    @Test
    public void notifiesANewUnreadMessageOnce() throws Exception {
        User user = TestAccounts.signInNewUser();
        CreatePrivateMessage message = new CreatePrivateMessage();
        message.setRecipient_id(LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>()))
                .getMy_user().getLocal_user_view().getPerson().getId());
        String text = "P09 hello " + user.name;
        message.setContent(text);
        LemmyApi.execute(LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password")).getService().createPrivateMessage(message));

        Context context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        MessageCheckScheduler.schedule(context);
        UUID work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("check_notifications_key").get().get(0).getId();
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(context);
        driver.setAllConstraintsMet(work);
        driver.setInitialDelayMet(work);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, shown.actions.length);

        // The next run finds nothing newer than the last notified message.
        manager.cancelAll();
        driver.setPeriodDelayMet(work);
        assertTrue(notifications.getAllNotifications().isEmpty());

        // The Mark-read action reaches the app's service, which marks the message read on the server.
        Robolectric.buildService(RedditService.class, shadowOf(shown.actions[1].actionIntent).getSavedIntent()).create().startCommand(0, 1);
        TestAccounts.await(() -> unreadMessages() == 0);
        assertEquals(0, unreadMessages());
    }

    private static int unreadMessages() throws Exception {
        return LemmyApi.execute(LemmyApi.getInstance().getService().getUnreadCount(new HashMap<>())).getPrivate_messages();
    }
}
