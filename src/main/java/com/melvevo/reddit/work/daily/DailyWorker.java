/*
 * Schedules the daily cleanup as periodic work and runs DailyCleanupJobs each time it fires.
 * schedule sets up the repeating request, and doWork runs every cleanup step.
 */
package com.melvevo.reddit.work.daily;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;
public class DailyWorker extends Worker {
    public DailyWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        DailyCleanupJobs job = new DailyCleanupJobs();
        job.runAll();

        // Success is always reported, since the cleanup steps handle their own errors.
        return Result.success();
    }

    static void schedule(Context context) {
        // Runs happen only while the device is charging, so a run may come later than the 24-hour
        // period.
        Constraints constraints = new Constraints.Builder()
                .setRequiresCharging(true)
                .build();

        // The first run comes no sooner than 12 hours after scheduling, then once every 24 hours.
        PeriodicWorkRequest dailyWorker = new PeriodicWorkRequest.Builder(DailyWorker.class, 24L, TimeUnit.HOURS)
                .setConstraints(constraints)
                .addTag("daily_actions_tag")
                .setInitialDelay(12L, TimeUnit.HOURS)
                .build();

        WorkManager workManager = WorkManager.getInstance(context);
        // KEEP leaves an existing schedule as it is, so calling schedule again doesn't reset the
        // 12-hour delay or the period.
        workManager.enqueueUniquePeriodicWork("daily_actions_key", ExistingPeriodicWorkPolicy.KEEP, dailyWorker);

        Timber.d("Daily actions Worker scheduled");
    }
}
