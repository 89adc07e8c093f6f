package notifier;

import app.account.AccountDataManager;
import app.notification.MessageNotifier;
import app.settings.SettingsUtils;
import app.util.AppUtils;

import api.LemmyApi;

import android.content.Context;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.enums.NotificationStatusType;
import com.melvevo.lemmy.ui.inbox.InboxLoader;
import com.melvevo.lemmy.ui.notifications.NotificationModel;
import com.melvevo.reddit.models.reddit.MessageModel;

import counts.InboxCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * The background inbox check: refreshes the unread counts and notifies the unread items that came
 * in after the last check. Runs on a worker thread.
 */
public class NotificationChecker {
    private final Context context;

    public NotificationChecker(Context context) {
        this.context = context;
    }

    /**
     * The check interval chosen in the message settings, in minutes.
     */
    public static long getIntervalMinutes() {
        return SettingsUtils.getInstance().getCheckMessagesIntervalInt();
    }

    /**
     * Only the lists with unread items are fetched. Several new items are notified quietly, under
     * one summary that alerts; the newest time is kept per account so nothing is notified twice.
     */
    public void checkNotifications() {
        AccountDataManager account = AccountDataManager.peekInstance();
        if (account == null || !account.isLoggedIn()) {
            return;
        }

        try {
            InboxCount counts = account.fetchUnreadCounts();
            AppUtils.updateInboxFilter(context, counts);

            List<MessageModel> unread = new ArrayList<>();
            if (counts.getComments() > 0) unread.addAll(loadUnread("replies"));
            if (counts.getMentions() > 0) unread.addAll(loadUnread("mentions"));
            if (counts.getMessages() > 0) unread.addAll(loadUnread("messages"));
            if (counts.getNotifications() > 0) unread.addAll(loadUnreadNotifications());

            String username = account.getCurrentUser().getFullName();
            long last = SettingsUtils.getInstance().getLastNotificationTime(username);
            long newest = last;
            List<MessageModel> fresh = new ArrayList<>();
            for (MessageModel message : unread) {
                // Notifications carry their time as created, the inbox items as published.
                long time = Math.max(message.getPublished2(), message.getCreated());
                if (time > last) {
                    fresh.add(message);
                    newest = Math.max(newest, time);
                }
            }
            if (fresh.isEmpty()) {
                return;
            }

            boolean grouped = fresh.size() > 1;
            for (MessageModel message : fresh) {
                MessageNotifier.showMessage(context, message, grouped);
            }
            if (grouped) {
                MessageNotifier.showSummary(context, fresh, false);
            }
            SettingsUtils.getInstance().setLastNotificationTime(newest, username);
        } catch (Exception e) {
            Logger.error(e, "Error checking notifications");
        }
    }

    private List<MessageModel> loadUnread(String inboxType) throws LemmyException {
        InboxLoader<?> loader = InboxLoader.create(inboxType);
        loader.setUnreadOnly(true);
        return loader.loadSync();
    }

    /**
     * PieFed notifications, as messages.
     */
    private List<MessageModel> loadUnreadNotifications() throws LemmyException {
        Map<String, String> params = new HashMap<>();
        params.put("status", NotificationStatusType.Unread.name());
        List<MessageModel> messages = new ArrayList<>();
        for (NotificationModel notification : NotificationModel.fromViews(LemmyApi.execute(LemmyApi.getInstance().getService().listNotifications(params)).getItems())) {
            messages.add(new MessageModel(notification));
        }
        return messages;
    }
}
