/*
 * Rechecks whether the active account moderates anything, then notifies the app. schedule enqueues
 * a one-off request that waits 5 seconds and needs a network connection. doWork runs
 * checkModerator and then notifyModChanged, in that order, so the notification only goes out after
 * a check that did not throw. Any exception asks for a retry, up to the attempt limit.
 */
package com.melvevo.reddit.work.mod;

import app.account.AccountDataManager;

import app.util.AppUtils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import logging.Logger;

public class CheckModWorker extends Worker {
    public CheckModWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void schedule(Context context) {
        // Without a context nothing is scheduled, and the caller gets no error.
        if (context == null) {
            return;
        }

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest checkFriendsRequest =
                new OneTimeWorkRequest.Builder(CheckModWorker.class)
                        .setConstraints(constraints)
                        .setInitialDelay(5, TimeUnit.SECONDS)
                        .addTag("check_mod_tag")
                        .build();

        // Plain enqueue does not deduplicate, so each call to schedule queues one more check.
        WorkManager.getInstance(context)
                .enqueue(checkFriendsRequest);
        Logger.debug("Checking mod worker");
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.debug("Checking mod %d", getRunAttemptCount());

        // Attempts 0 through 3 perform the check, which allows four tries in total.
        if (getRunAttemptCount() > 3) {
            return Result.failure();
        }

        try {
            AccountDataManager.peekInstance().checkModerator();
            // If checkModerator throws, this line is skipped and no change is announced for that
            // attempt.
            AppUtils.notifyModChanged(getApplicationContext());
        } catch (Exception e) {
            return Result.retry();
        }
        return Result.success();
    }
}
