package com.melvevo.reddit.work.galnonia;

import app.account.AccountDataManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;

/**
 * Adds a subreddit to a galnonia in the background. Both names travel in the request's input
 * data.
 */
public class AddToGalnoniaWorker extends Worker {
    public AddToGalnoniaWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void schedule(Context context, String subreddit, String galnonia) {
        if (context == null) {
            return;
        }
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The keys "subreddit" and "galnonia" must match the ones doWork reads back.
        Data data = new Data.Builder()
                .putString("subreddit", subreddit)
                .putString("galnonia", galnonia)
                .build();

        OneTimeWorkRequest addToGalnoNiaRequest =
                new OneTimeWorkRequest.Builder(AddToGalnoniaWorker.class)
                        .setConstraints(constraints)
                        .setInputData(data)
                        .addTag("add_to_multi_tag")
                        .build();

        WorkManager.getInstance(context)
                .enqueue(addToGalnoNiaRequest);
        Logger.debug("Add to galnonia Worker request");
    }

    @NonNull
    @Override
    public Result doWork() {
        // Attempt counts start at 0, so at most four runs (counts 0 to 3) try the add.
        if (getRunAttemptCount() > 3) {
            return Result.failure();
        }

        // A missing key reads back as null, and the null goes straight to addToGalnonia.
        String sub = getInputData().getString("subreddit");
        String multi = getInputData().getString("galnonia");
        Logger.debug("Adding %s to %s", sub, multi);

        try {
            // Any exception from this call leads to Result.b().
            AccountDataManager.peekInstance().addToGalnonia(sub, multi, true);
        } catch (Exception e) {
            return Result.retry();
        }
        return Result.success();
    }
}
