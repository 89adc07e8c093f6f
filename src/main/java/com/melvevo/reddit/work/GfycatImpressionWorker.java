/*
 * Reports a single Gfycat impression in the background once the device has a network connection.
 * enqueueImpression packs the two ids into the input data of a one-time request, and doWork reads
 * them back and calls GfycatClient. Each call enqueues separate work, so the same impression
 * queued twice is reported twice.
 */
package com.melvevo.reddit.work;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.gfycat.GfycatClient;

import timber.log.Timber;
public class GfycatImpressionWorker extends Worker {
    public GfycatImpressionWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // The run attempt count starts at 0, so work reaching its fourth attempt gives up without
        // calling the client.
        if (getRunAttemptCount() > 2) {
            return Result.failure();
        }

        String androidId = getInputData().getString("androidId");
        String gfyId = getInputData().getString("gfyId");
        Timber.d("Registering impression...");

        Result result;
        try {
            GfycatClient.getInstance().registerImpression(androidId, gfyId);
            result = Result.success();
        } catch (Exception e) {
            result = Result.failure();
        }

        return result;
    }

    public static void enqueueImpression(Context context, String androidId, String gfyId) {
        // A null context or an empty id enqueues nothing.
        if (context == null || TextUtils.isEmpty(androidId) || TextUtils.isEmpty(gfyId)) {
            return;
        }

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data inputData = new Data.Builder()
                .putString("androidId", androidId)
                .putString("gfyId", gfyId)
                .build();

        OneTimeWorkRequest impressionWorker = new OneTimeWorkRequest.Builder(GfycatImpressionWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("impression_tag")
                .build();
        WorkManager.getInstance(context).enqueue(impressionWorker);
        Timber.d("Register impression for %s", gfyId);
    }
}
