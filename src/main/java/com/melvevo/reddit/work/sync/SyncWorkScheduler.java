package com.melvevo.reddit.work.sync;

import android.content.Context;

/**
 * Turns the periodic background sync on and off.
 */
public class SyncWorkScheduler {

    public static void schedulePeriodicSync(Context context) {
        SyncWorker.schedule(context);
    }

    public static void disableSync(Context context) {
        SyncWorker.cancel(context);
    }
}
