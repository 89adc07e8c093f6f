package sync;

import android.content.Context;

import com.melvevo.reddit.work.notifications.CheckNotificationsWorker;

/**
 * Background message checks from the message settings and the notification listener: the periodic
 * check at the chosen interval, and a single check now.
 */
public class SyncScheduler {

    public static void schedule(Context context) {
        CheckNotificationsWorker.schedulePeriodic(context);
    }

    public static void cancel(Context context) {
        CheckNotificationsWorker.cancel(context);
    }

    public static void scheduleSync(Context context) {
        CheckNotificationsWorker.scheduleOnce(context);
    }
}
