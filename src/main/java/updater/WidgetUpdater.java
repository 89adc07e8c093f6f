package updater;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.data.listing.PostsFeed;
import app.widget.WidgetPrefs;

import com.melvevo.reddit.widget.WidgetProvider;

import logging.Logger;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the feed widget's refreshes: one periodic request per widget, named after its id.
 * Each run loads the widget's community with its sort and hands the posts to WidgetProvider.
 */
public class WidgetUpdater {

    /**
     * Replaces the widget's request, so the first run starts at once and the next ones follow
     * every minutes.
     */
    public static void scheduleUpdates(Context context, int appWidgetId, int minutes) {
        enqueue(context, appWidgetId, minutes, ExistingPeriodicWorkPolicy.REPLACE);
    }

    public static void scheduleUpdate(Context context, int appWidgetId, int minutes) {
        scheduleUpdates(context, appWidgetId, minutes);
    }

    /**
     * Keeps a request that already exists, so the host's update calls do not restart the period.
     */
    public static void scheduleWidget(Context context, int appWidgetId) {
        enqueue(context, appWidgetId, WidgetPrefs.getRefreshMinutes(context, appWidgetId), ExistingPeriodicWorkPolicy.KEEP);
    }

    public static void removeWidget(Context context, int appWidgetId) {
        WorkManager.getInstance(context).cancelUniqueWork("update_feed_widget_id_" + appWidgetId);
    }

    public static void cancelUpdates(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag("update_feed_widget_tag");
    }

    private static void enqueue(Context context, int appWidgetId, int minutes, ExistingPeriodicWorkPolicy policy) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data inputData = new Data.Builder()
                .putInt("appWidgetId", appWidgetId)
                .build();

        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(UpdateWorker.class, minutes, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("update_feed_widget_tag")
                .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork("update_feed_widget_id_" + appWidgetId, policy, request);
    }

    public static class UpdateWorker extends Worker {

        public UpdateWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        /**
         * A failed load still updates the widget, with a null list, so it shows its empty state
         * instead of the progress bar.
         */
        @Override
        public Result doWork() {
            Context context = getApplicationContext();
            int appWidgetId = getInputData().getInt("appWidgetId", 0);

            PostsFeed postsFeed = new PostsFeed();
            postsFeed.selectCommunity(WidgetPrefs.getSubscription(context, appWidgetId));
            postsFeed.setSortType(WidgetPrefs.getSortingMode(context, appWidgetId));
            try {
                WidgetProvider.updateWidget(context, appWidgetId, new ArrayList<>(postsFeed.loadSync()));
            } catch (Exception e) {
                Logger.error(e);
                WidgetProvider.updateWidget(context, appWidgetId, null);
                return Result.failure();
            }
            return Result.success();
        }
    }
}
