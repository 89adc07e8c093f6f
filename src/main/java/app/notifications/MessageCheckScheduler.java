/*
 * Starts or stops the periodic notification check by delegating to CheckNotificationsWorker's
 * schedulePeriodic and cancel.
 */
package app.notifications;

import android.content.Context;

import com.melvevo.reddit.work.notifications.CheckNotificationsWorker;

/**
 * Turns the periodic inbox check on and off.
 */
public class MessageCheckScheduler {

    public static void schedule(Context context) {
        CheckNotificationsWorker.schedulePeriodic(context);
    }

    public static void cancel(Context context) {
        CheckNotificationsWorker.cancel(context);
    }
}
