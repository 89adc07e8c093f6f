/*
 * Warms Picasso's cache for the single URL stored under AppConstants.urlKey.
 */
package com.melvevo.reddit.work.prefetch;

import app.util.AppConstants;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.squareup.picasso.Picasso;

public class PrefetchImageWorker extends Worker {
    public PrefetchImageWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String url = getInputData().getString(AppConstants.urlKey);
        // fetch() downloads asynchronously without a target, so success is returned before the
        // image has arrived and regardless of the outcome.
        Picasso.get().load(url).fetch();

        return Result.success();
    }
}
