/*
 * Asks the synccit service about a batch of submissions, then records the returned links not yet
 * marked read locally and announces them. enqueue passes the username, device and submission ids
 * to a network-constrained one-time job. doWork fetches links for those ids, drops those that
 * ReadLinkStore already reports as read, saves the rest, and posts a SyncReadEvent from the main
 * thread.
 */
package com.melvevo.reddit.work.synccit;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.util.ReadLinkStore;
import synccit.SynccitClient;
import logging.Logger;
import org.greenrobot.eventbus.EventBus;
import events.SyncReadEvent;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.synccit.LinkModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SynccitGetReadWorker extends Worker {

    public SynccitGetReadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueue(Context context, String username, String device, List<SubmissionModel> submissions) {
        // Nothing is queued when the list is empty or the username or device is empty. submissions
        // itself must not be null.
        if (context == null || submissions.isEmpty() || TextUtils.isEmpty(username) || TextUtils.isEmpty(device)) return;

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        String[] ids = new String[submissions.size()];

        for (int i = 0; i < submissions.size(); i++) {
            ids[i] = submissions.get(i).getId();
        }

        // Pass input data
        Data inputData = new Data.Builder()
                .putString("username", username)
                .putString("device", device)
                .putStringArray("submission_list", ids)
                .build();

        // Create workRequest
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SynccitGetReadWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("synccit_read_tag")
                .build();

        //enqueue
        WorkManager.getInstance(context).enqueue(workRequest);

        Logger.info("Read synccit with %d submission", submissions.size());
    }

    @Override
    public Result doWork() {
        String username = getInputData().getString("username");
        String device = getInputData().getString("device");
        String[] idsInput = getInputData().getStringArray("submission_list");

        // Missing input ends the job as a success, so WorkManager does not retry it.
        if (idsInput == null) {
            return Result.success();
        }

        Logger.info("Getting read");

        final List<String> ids = new ArrayList<>();

        Collections.addAll(ids, idsInput);

        SynccitClient synccit = new SynccitClient(username, device);

        final List<LinkModel> links = synccit.fetchLinks(ids);

        // A null result from fetchLinks also returns success, so no retry is requested.
        if (links == null) {
            return Result.success();
        }

        Logger.info("%d Links received", links.size());

        for (LinkModel link : links) {
            Logger.info("Link: %s", link.getId());
        }

        // Only links not yet read in ReadLinkStore are kept, so links already read are neither
        // saved again nor included in the event.
        final List<LinkModel> unread = new ArrayList<>();
        for (LinkModel link : links) {
            if (!ReadLinkStore.getInstance().isRead(link.getId())) {
                unread.add(link);
            }
        }

        for (LinkModel link : unread) {
            Logger.info("Update: %s", link.getId());
        }

        if (!unread.isEmpty()) {
            ReadLinkStore.getInstance().saveLinks(unread);

            // The event is posted through a Handler on the main looper, so EventBus receives it on
            // the main thread rather than the worker thread. unread is final so the Runnable can
            // capture it.
            Handler handler = new Handler(getApplicationContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new SyncReadEvent(unread));
                }
            });
        }


        return Result.success();
    }
}
