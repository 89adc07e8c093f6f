/*
 * Runs image widget refreshes in the background through WorkManager, keyed by widget id.
 * enqueueUpdate schedules a single delayed run, enqueuePeriodicUpdate a repeating one, and both
 * pass the id as input data that doWork reads back and hands to WidgetUpdater. Each widget gets
 * its own unique work names, so one widget's schedule never replaces another's. The cancel methods
 * act only on the periodic work.
 */
package com.melvevo.reddit.widget.image;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import app.widget2.WidgetUpdater;

import timber.log.Timber;
public class UpdateImageWidgetWorker extends Worker {

    public UpdateImageWidgetWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // A missing id reads as 0.
        int appWidgetId = getInputData().getInt("appWidgetId", 0);
        Timber.d("Updating widget with %d", appWidgetId);
        new WidgetUpdater(getApplicationContext()).updateWidget(appWidgetId);
        // Success is reported whatever the update did, so WorkManager never retries a run.
        return Result.success();
    }

    public static void enqueueUpdate(Context context, int appWidgetId, int delaySeconds) {
        // Work waits until a network connection is available.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data inputData = new Data.Builder()
                .putInt("appWidgetId", appWidgetId)
                .build();

        OneTimeWorkRequest updateWorker = new OneTimeWorkRequest.Builder(UpdateImageWidgetWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .addTag("update_image_widget_tag")
                .build();

        WorkManager workManager = WorkManager.getInstance(context);
        String uniqueName = "update_image_widget_id_" + appWidgetId;
        // Each widget id has its own name, such as "update_image_widget_id_7" for id 7; KEEP drops
        // this request while a run under that name is still pending or running, so repeated calls
        // don't stack up.
        workManager.enqueueUniqueWork(uniqueName, ExistingWorkPolicy.KEEP, updateWorker);

        Timber.d("Enqueue unique work for widget %d", appWidgetId);
    }

    public static void enqueuePeriodicUpdate(Context context, int appWidgetId, int intervalMinutes) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data inputData = new Data.Builder()
                .putInt("appWidgetId", appWidgetId)
                .build();

        // WorkManager raises periodic intervals below its 15-minute minimum to that minimum.
        PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(UpdateImageWidgetWorker.class, intervalMinutes, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("update_periodic_image_widget_tag")
                .build();

        WorkManager workManager = WorkManager.getInstance(context);
        String uniqueName = "update_periodic_image_widget_id_" + appWidgetId;
        // REPLACE cancels any existing periodic work for this widget and enqueues the new request,
        // so a changed interval takes effect at once.
        workManager.enqueueUniquePeriodicWork(uniqueName, ExistingPeriodicWorkPolicy.REPLACE, periodicRequest);

        Timber.d("Enqueue periodic (%d) work for widget %d", intervalMinutes, appWidgetId);
    }

    public static void cancelUpdate(Context context, int appWidgetId) {
        // Only the periodic work is cancelled; a one-time update already queued for this widget
        // still runs.
        String uniqueName = "update_periodic_image_widget_id_" + appWidgetId;
        WorkManager.getInstance(context).cancelUniqueWork(uniqueName);

        Timber.d("Cancel worker with name %s%s", "update_periodic_image_widget_id_", appWidgetId);
    }

    public static void cancelAll(Context context) {
        // Cancels the periodic work of every widget; one-time updates carry a different tag and
        // are left alone.
        WorkManager.getInstance(context).cancelAllWorkByTag("update_periodic_image_widget_tag");

        Timber.d("Canceled workers with tag %s", "update_periodic_image_widget_tag");
    }
}
