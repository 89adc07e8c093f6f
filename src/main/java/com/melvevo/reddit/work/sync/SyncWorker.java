/*
 * Schedules, cancels and runs a daily job under the unique name sync_key, whose run calls
 * DailySyncJob.run. doWork always reports success, so problems inside the sync never make
 * WorkManager retry.
 */
package com.melvevo.reddit.work.sync;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;

import java.util.concurrent.TimeUnit;

public class SyncWorker extends Worker {
    public SyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Cancels by the same unique name that schedule uses, so the periodic job stops whether or not
     * it has run yet.
     */
    static void cancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("sync_key");

        Logger.info("Sync Worker canceled");
    }

    static void schedule(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(true)
                .build();


        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(SyncWorker.class, 24, TimeUnit.HOURS)
                        .setConstraints(constraints)
                        .addTag("sync_tag")
                        .setInitialDelay(12, TimeUnit.HOURS)
                        .build();

        // KEEP leaves an already scheduled sync_key job untouched, so calling schedule again does
        // not restart the 12-hour initial delay or the 24-hour period. The job runs only while the
        // device is connected and charging.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("sync_key", ExistingPeriodicWorkPolicy.KEEP, workRequest);

        Logger.info("Sync Worker scheduled");
    }

    @Override
    public Result doWork() {
        DailySyncJob.run();

        return Result.success();
    }
}
