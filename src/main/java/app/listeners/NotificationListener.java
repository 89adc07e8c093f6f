/*
 * Delete, click and long-click callbacks, each given the NotificationModel and then its position.
 */
package app.listeners;

import com.melvevo.lemmy.ui.notifications.NotificationModel;

public interface NotificationListener {
    void onNotificationDelete(NotificationModel notification, int position);

    void onNotificationClick(NotificationModel notification, int position);

    void onNotificationLongClick(NotificationModel notification, int position);
}
