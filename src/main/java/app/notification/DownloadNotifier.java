/*
 * Shows download notifications rebuilt from a persisted list. notifyDownload stores a new item,
 * then refreshNotifications reads every stored item and reposts them. With one item it cancels the
 * summary (id 346) and posts the item alone. With several it posts an inbox-style summary and each
 * item under a shared group key. Each item's notification id is its URI hash, and an item that
 * throws while being shown is removed from the store.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.util.DownloadNotificationStore;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

public class DownloadNotifier {

    /**
     * Cancels the download group notification
     */
    private static void cancelNotification(final Context context) {
        final NotificationManager notificationManager = getNotificationManager(context);
        // 346 is the fixed id of the group summary, the same id showGroupNotification posts under.
        notificationManager.cancel(346);
    }

    /**
     * Builds the summary notification for a group of downloads
     */
    private static NotificationCompat.Builder buildGroupNotification(final Context context, List<DownloadItem> items) {
        // The count shown is the number of stored downloads, and the channel id must match the one
        // NotificationChannels registers.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "80_downloads_channel")
                .setSmallIcon(2131231252)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setNumber(items.size())
                .setAutoCancel(true);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (DownloadItem item : items) {
            inboxStyle.addLine(item.getFileName());
        }

        // The group key must match the one refreshNotifications passes to each item, or the
        // summary would not bundle them.
        builder.setStyle(inboxStyle)
                .setColor(Color.parseColor("#f25758"))
                .setGroup("com.example.lemmy.download_group")
                .setGroupSummary(true);

        return builder;
    }

    /**
     * Helper method to retrieve the notification manager
     */
    private static NotificationManager getNotificationManager(final Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void showGroupNotification(Context context, List<DownloadItem> items) {
        NotificationCompat.Builder builder = buildGroupNotification(context, items);
        NotificationManager notificationManager = getNotificationManager(context);
        notificationManager.notify(346, builder.build());
    }

    /**
     * Shows the notification for a single downloaded file
     */
    private static void showDownloadNotification(final Context context, final Uri uri, boolean isImage,
                                                 int uriHash, String fileName, long timeMillis, String groupKey) {
        final String title = context.getString(2131951930);
        final String subject = fileName;

        // Tapping opens the file in a viewer and the action button shares it. Dismissal sends the
        // URI hash to the service as the notification id, and setOnlyAlertOnce keeps reposts of
        // the same id silent.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "80_downloads_channel")
                .setContentTitle(title)
                .setContentText(subject)
                .setSmallIcon(isImage ? 2131231251 : 2131231253)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(isImage ? NotificationIntents.imageFileIntent(context, uri) : NotificationIntents.videoFileIntent(context, uri))
                .addAction(2131231250, context.getString(2131951670), isImage ? NotificationIntents.imageUriIntent(context, uri) : NotificationIntents.videoUriIntent(context, uri))
                .setTicker(title)
                .setWhen(timeMillis)
                .setOnlyAlertOnce(true)
                .setDeleteIntent(NotificationIntents.downloadDeletedIntent(context, uriHash))
                .setColor(Color.parseColor("#f25758"))
                .setGroup(groupKey);

        if (isImage) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            try {
                // get() loads synchronously, so this blocks the calling thread until the 400x400
                // center-cropped bitmap is ready. On IOException the notification is still posted,
                // just without the picture.
                Bitmap bitmap = Picasso.get().load(uri).resize(400, 400).centerCrop().get();
                style.bigPicture(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            style.setBigContentTitle(title)
                    .setSummaryText(subject);

            notification.setStyle(style);
        }

        Notification n = notification.build();
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Posting under the URI hash means reposting the same download replaces its
            // notification instead of adding another.
            notificationManager.notify(uriHash, n);
        }

    }

    public static void notifyDownload(final Context context, Uri uri, boolean isImage, String fileName) {
        DownloadItem item = new DownloadItem(fileName, uri, isImage);
        saveAndShow(context, item);
    }

    private static void saveAndShow(Context context, DownloadItem item) {
        // Saving first makes the refresh below include the new item.
        DownloadNotificationStore.saveNotification(context, item);
        refreshNotifications(context);
    }

    private static void showDownloadItem(Context context, DownloadItem item, String groupKey) {
        // Any exception, not only a failed image load, drops the item from the store, so later
        // refreshes stop trying to show it.
        try {
            showDownloadNotification(context, item.getUri(), item.isImage(), item.getUriHash(),
                    item.getFileName(), item.getTimeMillis(), groupKey);
        } catch (Exception ex) {
            // Remove the item from the list
            DownloadNotificationStore.removeNotification(context, item.getUriHash());
        }
    }

    /**
     * The stored list is the only input; nothing here tracks what is already on screen.
     */
    private static void refreshNotifications(Context context) {
        List<DownloadItem> items = DownloadNotificationStore.getAllNotifications(context);

        if (items.isEmpty()) {
            // No items left, remove the group notification
            cancelNotification(context);
        } else if (items.size() == 1) {
            // Only one item, use single notification
            cancelNotification(context);
            // A null group key posts the lone item ungrouped, after the summary has been cancelled
            // above.
            showDownloadItem(context, items.get(0), null);
        } else if (items.size() > 1) {

            // Group summaries are posted only on API 24 and up; on older versions just the
            // individual notifications appear.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                showGroupNotification(context, items);
            }
            for (DownloadItem item : items) {
                showDownloadItem(context, item, "com.example.lemmy.download_group");
            }
        }
    }
}
