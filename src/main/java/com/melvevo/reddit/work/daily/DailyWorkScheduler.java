package com.melvevo.reddit.work.daily;

import android.content.Context;

/**
 * Schedules the daily cleanup work.
 */
public class DailyWorkScheduler {

    public static void scheduleDaily(Context context) {
        DailyWorker.schedule(context);
    }
}
