/*
 * Reacts to notifications posted by one fixed app package. When both message-check settings are on
 * and an account is logged in, it can dismiss the posted notification and then asks the sync
 * scheduler to run. Notifications whose tag carries a fixed chat marker are ignored.
 */
package com.melvevo.reddit.services;

import app.account.AccountDataManager;
import app.settings.SettingsUtils;
import sync.SyncScheduler;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

public class NotificationService extends NotificationListenerService {

    /**
     * True only for a non-null notification whose tag is non-empty and contains a fixed marker;
     * the empty check keeps contains off a null tag.
     */
    private boolean isSendbirdNotification(StatusBarNotification sbn) {
        return (sbn != null && !TextUtils.isEmpty(sbn.getTag()) && sbn.getTag().contains("sendbird"));
    }

    private boolean isFrontpageNotification(StatusBarNotification sbn) {
        return ("com.reddit.frontpage".equals(sbn.getPackageName()) && !isSendbirdNotification(sbn));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        if (isFrontpageNotification(sbn)) {
            // Only if enabled
            if (!SettingsUtils.getInstance().isCheckMessagesEnabled() || !SettingsUtils.getInstance().isCheckMessagesPush()) {
                return;
            }

            AccountDataManager instance = AccountDataManager.peekInstance();
            if (instance != null && instance.isLoggedIn()) {
                if (SettingsUtils.getInstance().isCheckMessagesPushClear()) {
                    cancelNotification(sbn.getKey());
                }

                SyncScheduler.scheduleSync(this);
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
