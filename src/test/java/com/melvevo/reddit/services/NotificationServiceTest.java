/*
 * Signs in a new user, installs a test WorkManager and turns the push message check on, then posts
 * notifications straight to NotificationService. Each posted notification comes from the
 * com.reddit.frontpage package and differs only in its tag; the test counts the work entries under
 * the unique name check_notifications_push_name after each post.
 */
package com.melvevo.reddit.services;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.settings.SettingsUtils;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A notification from the official app starts a one-time message check when push checks are on; a chat one doesn't. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void frontpageNotificationSchedulesOneCheck() throws Exception {
        TestAccounts.signInNewUser();
        Context context = RuntimeEnvironment.getApplication();
        // SynchronousExecutor runs the work inline, so anything the service enqueues shows up in
        // getWorkInfosForUniqueWork right away.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        SettingsUtils.getInstance().getPreferences().edit().putBoolean("pref_check_messages_push", true).commit();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

        // A notification tagged sendbird_chat enqueues nothing; the one tagged inbox then adds
        // exactly one entry.
        service.onNotificationPosted(posted("sendbird_chat"));
        assertEquals(0, WorkManager.getInstance(context).getWorkInfosForUniqueWork("check_notifications_push_name").get().size());
        service.onNotificationPosted(posted("inbox"));
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("check_notifications_push_name").get().size());
    }

    /**
     * Builds a posted notification for the package com.reddit.frontpage with id 1, the given tag,
     * zero uid, pid and score, an empty Notification, and the current user and time.
     */
    private static StatusBarNotification posted(String tag) {
        return new StatusBarNotification("com.reddit.frontpage", "com.reddit.frontpage", 1, tag, 0, 0, 0,
                new Notification(), Process.myUserHandle(), System.currentTimeMillis());
    }
}
