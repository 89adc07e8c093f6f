/*
 * Sends a single submission update to synccit from the username, device and submission in the
 * input data, with or without a comment count.
 */
package com.melvevo.reddit.work.synccit;

import synccit.SynccitClient;
import logging.Logger;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class SynccitUpdateWorker extends Worker {

    public SynccitUpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        String username = getInputData().getString("username");
        String device = getInputData().getString("device");
        String submission = getInputData().getString("submission");
        // If updateComments is absent it defaults to true and numComments to 0, so input without
        // either key marks the update with zero comments.
        boolean updateComments = getInputData().getBoolean("updateComments", true);
        int numComments = getInputData().getInt("numComments", 0);

        Logger.info("Update synccit...");

        SynccitClient synccit = new SynccitClient(username, device);
        if (updateComments) {
            Logger.info("Marking update %s with %d comments", submission, numComments);
            synccit.markUpdateWithComments(submission, numComments, true);
        } else {
            Logger.info("Marking update %s", submission);
            synccit.markUpdate(submission);
        }

        // Success is returned regardless of what the client calls did.
        return Result.success();
    }
}
