package app.notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Removes the app's notifications, for example when the account changes.
 */
public class NotificationHelper {

    public static void clear(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }
}
