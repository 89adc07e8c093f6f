/*
 * Refreshes the account's friends list in the background through AccountDataManager once the
 * device is online. schedule enqueues a one-off request with an 8-second delay and a network
 * constraint. doWork calls getFriends, asks for a retry if it throws, and gives up once retries
 * run out. Each call to schedule adds a separate request, because plain enqueue does not merge
 * requests.
 */
package com.melvevo.reddit.work.friends;

import app.account.AccountDataManager;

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

public class CheckFriendsWorker extends Worker {
    public CheckFriendsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void schedule(Context context) {
        if (context == null) {
            return;
        }
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest checkFriendsRequest =
                new OneTimeWorkRequest.Builder(CheckFriendsWorker.class)
                        .setConstraints(constraints)
                        .setInitialDelay(8, TimeUnit.SECONDS)
                        .addTag("check_friends_tag")
                        .build();

        WorkManager.getInstance(context)
                .enqueue(checkFriendsRequest);
        Logger.debug("Checking friends worker");
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.debug("Checking friends %d", getRunAttemptCount());

        // The attempt count starts at 0, so attempts 0 and 1 call getFriends and attempt 2 fails
        // without doing any work.
        if (getRunAttemptCount() > 1) {
            return Result.failure();
        }

        try {
            AccountDataManager.peekInstance().getFriends();
        } catch (Exception e) {
            // Any exception from getFriends, network or otherwise, is turned into a retry rather
            // than a failure.
            return Result.retry();
        }
        return Result.success();
    }
}
