/*
 * Runs NotificationChecker in the background, either periodically or once on demand. Periodic work
 * is unique under "check_notifications_key" and replaces any earlier schedule. One-off work is
 * unique under "check_notifications_push_name" and keeps a check that is already queued. cancel
 * stops only the periodic name. Every schedule requires a network connection, and doWork reports
 * success whenever checkNotifications returns.
 */
package com.melvevo.reddit.work.notifications;

import notifier.NotificationChecker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import logging.Logger;

public class CheckNotificationsWorker extends Worker {
    public CheckNotificationsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void cancel(Context context) {
        // Cancels only the periodic schedule. A pending one-time request under
        // "check_notifications_push_name" is not affected.
        WorkManager.getInstance(context).cancelUniqueWork("check_notifications_key");
        Logger.debug("Check Notifications Worker canceled");
    }

    public static void scheduleOnce(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest checkNotificationsRequest =
                new OneTimeWorkRequest.Builder(CheckNotificationsWorker.class)
                        .setConstraints(constraints)
                        .build();

        // With KEEP, a call made while an earlier one-time check is still unfinished is dropped. A
        // burst of calls therefore collapses into one check.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(
                        "check_notifications_push_name",
                        ExistingWorkPolicy.KEEP,
                        checkNotificationsRequest
                );
        Logger.debug("Check Notifications Worker one time request");
    }

    public static void schedulePeriodic(Context context) {
        // The interval is read fresh at each scheduling. WorkManager raises any period below its
        // 15-minute minimum up to that minimum.
        long minutes = NotificationChecker.getIntervalMinutes();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest checkNotificationsRequest =
                new PeriodicWorkRequest.Builder(CheckNotificationsWorker.class, minutes, TimeUnit.MINUTES)
                        .setConstraints(constraints)
                        .setInitialDelay(4, TimeUnit.SECONDS)
                        .addTag("check_notifications_tag")
                        .build();

        // REPLACE cancels the existing periodic work and enqueues this one. Calling again after
        // the interval changes applies the new period, and the timing restarts after the 4-second
        // delay.
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                        "check_notifications_key",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        checkNotificationsRequest
                );
        Logger.debug("Check Notifications Worker scheduled");
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.debug("Checking Notifications...");
        // The checker runs synchronously on the worker thread. No retry is ever requested, so any
        // repeat comes only from the periodic schedule.
        new NotificationChecker(getApplicationContext()).checkNotifications();
        return Result.success();
    }
}
