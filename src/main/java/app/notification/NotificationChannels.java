/*
 * Registers the three notification channels the notifiers post to. Inbox and modmail get default
 * importance with lights, vibration, badges and public lock-screen visibility. Downloads get low
 * importance with all of those off and are hidden from the lock screen. The ids must match the
 * channel strings used in the notification builders.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

public class NotificationChannels {
    /**
     * NotificationChannel exists only from API 26, so this method must only run there.
     */
    public static void createChannels(Context context) {
        // create android channel
        NotificationChannel inboxChannel = new NotificationChannel("20_inbox_channel",
                context.getString(2131952572),
                NotificationManager.IMPORTANCE_DEFAULT);
        inboxChannel.setLightColor(Color.BLUE);
        inboxChannel.enableLights(true);
        inboxChannel.setShowBadge(true);
        inboxChannel.enableVibration(true);
        inboxChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationChannel modmailChannel = new NotificationChannel("50_modmail_channel",
                context.getString(2131952573),
                NotificationManager.IMPORTANCE_DEFAULT);
        modmailChannel.setLightColor(Color.BLUE);
        modmailChannel.enableLights(true);
        modmailChannel.setShowBadge(true);
        modmailChannel.enableVibration(true);
        modmailChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationChannel downloadChannel = new NotificationChannel("80_downloads_channel",
                context.getString(2131952571),
                NotificationManager.IMPORTANCE_LOW
                );
        downloadChannel.setShowBadge(false);
        downloadChannel.enableLights(false);
        downloadChannel.enableVibration(false);
        downloadChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

        // Creating a channel whose id already exists keeps the user's settings for it, so calling
        // this repeatedly is harmless.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.createNotificationChannel(inboxChannel);
            nm.createNotificationChannel(modmailChannel);
            nm.createNotificationChannel(downloadChannel);
        }
    }
}
