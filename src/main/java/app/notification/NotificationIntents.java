/*
 * Builds the PendingIntents behind notification taps and actions. Service intents to RedditService
 * handle dismissals and mark-read, and activity intents handle opening, sharing, replying and the
 * messages screen. PendingIntents that differ only in extras count as the same one, so each
 * builder varies the request code or the action per notification.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.util.AppUtils;

import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.services.RedditService;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.messages.MessagesActivity;

import java.io.File;

public class NotificationIntents {

    public static PendingIntent downloadDeletedIntent(Context context, int id) {
        Intent intent = new Intent(context, RedditService.class);
        intent.putExtra("notification_id", id);
        intent.setAction("com.example.action.DOWNLOAD_NOTIFICATION_DELETED");
        // Using the download's URI hash as the request code keeps one download's dismissal from
        // overwriting another's.
        return PendingIntent.getService(context, id, intent,
                AppUtils.getPendingIntentImmutableFlags());
    }

    public static PendingIntent markAllReadIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, RedditService.class);
        intent.putExtra("notification_id", notificationId);
        intent.setAction("com.example.action.MARK_ALL_READ");
        return PendingIntent.getService(context, notificationId, intent,
                AppUtils.getPendingIntentImmutableFlags());
    }

    public static PendingIntent markSingleReadIntent(Context context, String messageId, int messageType, int notificationId) {
        Intent intent = new Intent(context, RedditService.class);
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("message", messageId);
        intent.putExtra("message_type", messageType);
        // Appending the id to the action, besides using it as the request code, keeps each
        // message's mark-read intent distinct.
        intent.setAction("com.example.action.MARK_SINGLE_READ" + notificationId);
        return PendingIntent.getService(context, notificationId, intent,
                AppUtils.getPendingIntentImmutableFlags());
    }

    public static PendingIntent imageFileIntent(final Context context, final Uri uri) {
        return fileIntent(context, uri, "image/*");
    }

    private static PendingIntent fileIntent(final Context context, final Uri uri, String type) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        try {
            // Wraps the path in a FileProvider content URI under the package's .provider
            // authority. If that throws, for example when the path lies outside the provider's
            // roots, the original URI is used.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File((uri.getPath()))), type);
        } catch (Exception ex) {
            intent.setDataAndType(uri, type);
        }
        // The viewer app needs this grant to read a content URI it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return PendingIntent.getActivity(context, uri.hashCode(), intent,
                AppUtils.getPendingIntentImmutableFlags());
    }

    public static PendingIntent videoFileIntent(final Context context, final Uri uri) {
        return fileIntent(context, uri, "video/*");
    }

    /**
     * Maps the message type to a messages tab: 3 or 2 to inbox, 1 to sent, 0 to chat. Any other
     * value leaves 0.
     */
    public static PendingIntent unreadIntent(Context context, int id, int type) {
        int inboxSentChat = 0;
        if (type == 3 || type == 2) {
            inboxSentChat = MessagesActivity.TAB_INBOX;
        }
        if (type == 1) {
            inboxSentChat = MessagesActivity.TAB_SENT;
        }
        if (type == 0) {
            inboxSentChat = MessagesActivity.TAB_CHAT;
        }

        Intent intent = ActivityLauncher.createNotificationsIntent(context);
        intent.putExtra("where", inboxSentChat);
        intent.putExtra("notification_id", id);
        // The request code below is 0 for every call, so this id-specific action is what keeps one
        // notification's intent from replacing another's.
        intent.setAction("open_unread" + id);

        return PendingIntent.getActivity(context, 0, intent,
                AppUtils.getPendingIntentImmutableFlags());
    }

    public static PendingIntent replyIntent(Context context, MessageModel model, int notificationId) {
        Intent intent = ActivityLauncher.createNotificationsIntent(context);
        intent.putExtra(MessagesActivity.replyExtraKey, model);
        intent.putExtra("notification_id", notificationId);
        intent.setAction("reply_message");

        // The action is the same for every reply, so the notification id as request code is what
        // separates them.
        return PendingIntent.getActivity(context, notificationId, intent,
                AppUtils.getPendingIntentImmutableFlags());
    }

    public static PendingIntent imageUriIntent(final Context context, final Uri uri) {
        Intent intent = AppUtils.createImageShareIntent(context, uri);

        // The URI hash as request code gives each download its own share intent.
        return PendingIntent.getActivity(context, uri.hashCode(), intent,
                AppUtils.getPendingIntentImmutableFlags());
    }

    public static PendingIntent videoUriIntent(final Context context, final Uri uri) {
        Intent intent = AppUtils.createVideoShareIntent(context, uri);

        return PendingIntent.getActivity(context, uri.hashCode(), intent,
                AppUtils.getPendingIntentImmutableFlags());
    }
}
