/*
 * Queues a delayed, network-constrained one-time job whose doWork does nothing but return success.
 */
package com.melvevo.reddit.work.trending;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import logging.Logger;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class TrendingWorker extends Worker {
    public TrendingWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * prefetchDelaySeconds sets the minimum wait before the run, e.g. 30 means no sooner than 30
     * seconds after enqueue and only while a network is connected. Each call adds a new request
     * because the work is not unique. A null context queues nothing.
     */
    public static void enqueue(Context context, int prefetchDelaySeconds) {
        if (context == null) return;

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Create workRequest.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(TrendingWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(prefetchDelaySeconds, TimeUnit.SECONDS)
                .addTag("trending_today")
                .build();

        //enqueue
        WorkManager.getInstance(context).enqueue(workRequest);

        Logger.info("Load trending today Worker request");
    }

    @Override
    public Result doWork() {
        return Result.success();
    }
}
