/*
 * Builds and posts notifications for inbox and modmail messages. Each message gets its own
 * notification with reply and mark-read actions, and a summary lists all messages in the group.
 * Single notifications use the message id as their id, while summaries use 444 for the inbox and
 * 555 for modmail. The summary and message cancel methods remove notifications by those same ids.
 * Both builders share the colour, large icon and ringtone from settings.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;

import app.settings.SettingsUtils;

import com.melvevo.reddit.models.reddit.MessageModel;

import java.util.List;

public class MessageNotifier {

    /**
     * Removes every notification the app has posted, downloads included, not just messages.
     */
    public static void cancelAll2(Context context) {
        NotificationManager nm = getNotificationManager(context);
        nm.cancelAll();
    }

    public static void cancelInboxSummary(Context context) {
        // Remove summary notification
        cancelById(context, 444);
    }

    public static void cancelById(Context context, int notificationId) {
        final NotificationManager nm = getNotificationManager(context);
        nm.cancel(notificationId);
    }

    public static void cancelMessage(Context context, MessageModel message) {
        // Works only for messages whose id parses as an integer, the same id showMessage posted
        // under.
        cancelById(context, getNotificationId(message));
    }

    public static void cancelModmailSummary(Context context) {
        // Remove summary notification
        cancelById(context, 555);
    }

    /**
     * Produces the bold author name, a space, then the body. For an author of 4 characters and the
     * body "hello", the result is 4 bold characters, a space and "hello". An empty author skips
     * both the name and the space.
     */
    private static SpannableStringBuilder buildMessageText(MessageModel message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String name = message.getAuthorName();
        if (!TextUtils.isEmpty(name)) {
            builder.append(name);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), 0);
            builder.append(" ");
        }
        String body = message.getBody();
        if (!TextUtils.isEmpty(body)) {
            builder.append(body);
        }
        return builder;
    }

    private static NotificationCompat.Builder buildSingleNotification(Context context, MessageModel message, boolean modmail) {

        Resources res = context.getResources();
        int id = getNotificationId(message);

        final String title = context.getString(2131952561);
        // The author goes in the collapsed title, while the expanded view is titled with the
        // creator's name.
        final String subject = message.getAuthorName();
        final String body = message.getBody();

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), 2131755016);

        // Channel, icon and group follow message.isStickied(), not the modmail argument, which
        // only changes alert behaviour below. The notification id doubles as the request code of
        // the reply and mark-read intents, keeping every message's actions apart.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, message.isStickied() ? "50_modmail_channel" : "20_inbox_channel")
                .setSmallIcon(message.isStickied() ? 2131231232 : 2131231233)
                .setContentTitle(subject)
                .setContentText(body)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLargeIcon(icon)
                .setTicker(title)
                .setWhen(message.getPublished2())
                .setShowWhen(true)
                .setContentIntent(NotificationIntents.unreadIntent(context, id, message.getType()))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body)
                        .setBigContentTitle(message.getCreator().getName())
                        .setSummaryText(message.getPostName()))
                .addAction(2131231249, res.getString(2131951666), NotificationIntents.replyIntent(context, message, id))
                .addAction(2131231248, res.getString(2131952364), NotificationIntents.markSingleReadIntent(context, message.getId(), message.getType(), id))
                .setColor(Color.parseColor("#f25758"))
                .setSound(Uri.parse(SettingsUtils.getInstance().getMessagesRingtone()))
                .setGroup(message.isStickied() ? "com.example.lemmy.modmail_group" : "com.example.lemmy.inbox_group");

        if (modmail) {
            // Let only the group summary alert
            builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
        }

        return builder;
    }

    private static NotificationCompat.Builder buildSummaryNotification(Context context, List<MessageModel> messages, boolean modmail) {
        Resources res = context.getResources();

        // The title string is formatted with the message count.
        final String title = res.getString(2131952560, messages.size());
        final String subject = title;

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), 2131755016);

        // The first message's type picks which tab the summary opens; 3, the fallback, maps to the
        // inbox tab in NotificationIntents.unreadIntent.
        int type = 3;
        if (!messages.isEmpty()) {
            type = messages.get(0).getType();
        }

        // The first message supplies the content text and the summary text, so the list must not
        // be empty. The mark-all action carries the summary's own id, 555 or 444, matching
        // showSummary. GROUP_ALERT_SUMMARY lets only this summary alert when several messages
        // arrive.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, modmail ? "50_modmail_channel" : "20_inbox_channel")
                .setSmallIcon(modmail ? 2131231232 : 2131231233)
                .setContentTitle(subject)
                .setContentText(buildMessageText(messages.get(0)))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLargeIcon(icon)
                .setTicker(title)
                .setNumber(messages.size())
                .setContentIntent(NotificationIntents.unreadIntent(context, 444, type))
                .setSound(Uri.parse(SettingsUtils.getInstance().getMessagesRingtone()))
                .addAction(2131231247, res.getString(2131952363), NotificationIntents.markAllReadIntent(context, modmail ? 555 : 444))
                .setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY)
                .setAutoCancel(true);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // Adds one line per message, built the same way as the content text.
        for (MessageModel message : messages) {
            inboxStyle.addLine(buildMessageText(message));
        }

        inboxStyle.setBigContentTitle(title)
                .setSummaryText(messages.get(0).getRecipient().getName());
        builder.setStyle(inboxStyle)
                .setColor(Color.parseColor("#f25758"))
                .setGroup(modmail ? "com.example.lemmy.modmail_group" : "com.example.lemmy.inbox_group")
                .setGroupSummary(true);

        return builder;
    }

    private static NotificationManager getNotificationManager(final Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static int getNotificationId(MessageModel message) {
        // A message id that is not a decimal integer throws NumberFormatException here.
        return Integer.parseInt(message.getId());
    }

    public static void showMessage(Context context, MessageModel message, boolean modmail) {
        NotificationCompat.Builder builder = buildSingleNotification(context, message, modmail);
        NotificationManager notificationManager = getNotificationManager(context);
        notificationManager.notify(getNotificationId(message), builder.build());
    }

    public static void showSummary(Context context, List<MessageModel> messages, boolean modmail) {
        NotificationCompat.Builder builder = buildSummaryNotification(context, messages, modmail);
        NotificationManager notificationManager = getNotificationManager(context);
        // Reposting under the fixed id replaces the previous summary rather than adding a second
        // one.
        notificationManager.notify(modmail ? 555 : 444, builder.build());
    }
}
