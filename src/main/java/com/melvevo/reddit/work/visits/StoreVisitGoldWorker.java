/*
 * Marks a post as read or unread on the server in the background, with one unique job per post id.
 * enqueue stores the id and the flag as input. doWork builds a MarkPostAsRead request with the
 * account's token and runs it through LemmyApi, retrying on any exception.
 */
package com.melvevo.reddit.work.visits;

import app.account.AccountDataManager;
import api.LemmyApi;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import logging.Logger;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvevo.lemmy.datatypes.MarkPostAsRead;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.ArrayList;
import java.util.List;

public class StoreVisitGoldWorker extends Worker {
    public StoreVisitGoldWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * submission must not be null. The work is unique per post id with KEEP, so a request for a
     * post that still has pending work is dropped, even when its markAsRead differs from the
     * queued one.
     */
    public static void enqueue(Context context, SubmissionModel submission, boolean markAsRead) {
        if (context == null) return;

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        String postId = submission.getId();

        // Pass input data
        Data inputData = new Data.Builder()
                .putString("submission", postId)
                .putBoolean("read", markAsRead)
                .build();

        // Create workRequest
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(StoreVisitGoldWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("store_gold_tag")
                .build();

        //enqueue
        WorkManager.getInstance(context)
                .enqueueUniqueWork("store_gold_key_" + postId, ExistingWorkPolicy.KEEP, workRequest);

        Logger.info("Store gold visit with id %s", postId);
    }

    @Override
    public Result doWork() {
        // Attempt counts start at 0, so counts 0 to 3 proceed and the fifth run (count 4) fails,
        // which allows at most four tries.
        if (getRunAttemptCount() > 3) {
            return Result.failure();
        }

        String submission = getInputData().getString("submission");
        boolean read = getInputData().getBoolean("read", true);

        Logger.info("Saving gold visit for id %s", submission);

        try {
            List<Integer> ids = new ArrayList<>();
            // The id must be a decimal integer. A value such as "abc" makes Integer.valueOf throw,
            // which is caught below and becomes a retry, as does any exception from the account
            // lookup or the API call.
            ids.add(Integer.valueOf(submission));
            MarkPostAsRead markPostAsRead = new MarkPostAsRead();
            markPostAsRead.setRead(read);
            markPostAsRead.setPost_id(Integer.parseInt(submission));
            markPostAsRead.setPost_ids(ids);
            markPostAsRead.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
            LemmyApi.execute(LemmyApi.getInstance().getService().markPostAsRead(markPostAsRead));
        } catch (Exception e) {
            return Result.retry();
        }

        return Result.success();
    }
}
