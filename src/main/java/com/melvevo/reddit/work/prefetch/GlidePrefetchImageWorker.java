/*
 * Warms Glide's cache with submission images ahead of display and records each decoded image's
 * width and height in memory. prefetch picks which submissions qualify and whether to fetch the
 * thumbnail or the preview URL, then hands each one to enqueueImage. enqueueImage queues unique
 * work named after the submission id. doWork loads the bitmap synchronously; on success the
 * listener stores the size under the submission id, where getImageSize can read it back. The size
 * map is static and shared by every worker in the process.
 */
package com.melvevo.reddit.work.prefetch;

import app.account.ImageLoader;
import app.util.AppConstants;
import app.util.ConnectionPolicy;

import images.ImageSize;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import logging.Logger;

public class GlidePrefetchImageWorker extends Worker {

    /**
     * Synchronized because entries are written from worker threads and can be read from any
     * thread. Nothing here removes entries, so they last as long as the process.
     */
    private static final Map<String, ImageSize> imageSizes = Collections.synchronizedMap(new HashMap<>());

    public GlidePrefetchImageWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void prefetch(Context context, List<SubmissionModel> submissions, int prefetchType, int size) {
        // prefetchType 0 selects the thumbnail; any other value selects the preview text URL.
        Logger.debug("Prefetch %s", prefetchType == 0 ? "thumbnail" : "preview");
        if (submissions == null || submissions.isEmpty() || context == null) {
            return;
        }

        ConnectionPolicy connectionPolicy = new ConnectionPolicy(context);
        // This flag is passed to both URL getters to choose which variant they return.
        final boolean nsfw = connectionPolicy.shouldUseFeature();

        for (SubmissionModel submission : submissions) {
            String preview = submission.getDisplayText(nsfw);
            String thumbnail = submission.getPreferredThumbnail(nsfw);
            // A submission is queued under a mobile policy or when it is a media type. A non-media
            // submission under any other policy enqueues nothing.
            if (connectionPolicy.isMobilePolicy() || submission.isMediaType()) {
                String workName = imageWorkerName(submission);
                String id = submission.getId();
                if (prefetchType == 0) {
                    // For type 0 the thumbnail replaces the preview, so only one URL per
                    // submission is ever queued.
                    preview = thumbnail;
                }
                enqueueImage(context, workName, id, preview, size);
            }
        }
    }

    public static void prefetchContributions(Context context, List<ContributionModel> submissions, int prefetchType, int size) {
        List<SubmissionModel> submissionModels = new ArrayList<>();
        // Only SubmissionModel entries are kept. A list holding no submissions ends in prefetch's
        // empty-list return.
        for (ContributionModel contributionModel : submissions) {
            if (contributionModel instanceof SubmissionModel) {
                submissionModels.add((SubmissionModel) contributionModel);
            }
        }
        prefetch(context, submissionModels, prefetchType, size);
    }

    public static void enqueueImage(Context context, String workName, String id, String url, int size) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        // The work waits until there is a network, the battery is not low and storage is not low.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .build();

        Data data = new Data.Builder()
                .putString("submission_id", id)
                .putString(AppConstants.urlKey, url)
                .putInt("image_size", size)
                .build();

        OneTimeWorkRequest smallImageRequest =
                new OneTimeWorkRequest.Builder(GlidePrefetchImageWorker.class)
                        .setConstraints(constraints)
                        .setInputData(data)
                        .addTag("image_worker_tag")
                        .build();

        // The work name comes from the submission id, and the policy is KEEP. A second prefetch of
        // the same submission is dropped while the first is unfinished, but it can run again once
        // the first completes.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(
                        workName,
                        ExistingWorkPolicy.KEEP,
                        smallImageRequest
                );
        Logger.debug("Prefetch image %s", url);
    }

    /**
     * Returns null until a load for that id has succeeded in this process.
     */
    public static ImageSize getImageSize(String id) {
        return imageSizes.get(id);
    }

    private static String imageWorkerName(SubmissionModel submissionModel) {
        return "image_worker_name_" + submissionModel.getId();
    }

    public static void putImageSize(String id, int width, int height) {
        imageSizes.put(id, new ImageSize(width, height));
    }

    @NonNull
    @Override
    public Result doWork() {
        String id = getInputData().getString("submission_id");
        String url = getInputData().getString(AppConstants.urlKey);
        // -1 stands for "no size given" and leads to the unsized submit below.
        int size = getInputData().getInt("image_size", -1);

        RequestBuilder<Bitmap> builder = ImageLoader.with(getApplicationContext())
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    // Returning false from either callback leaves Glide's normal handling of the
                    // result in place.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Logger.debug("%s x %s", resource.getWidth(), resource.getHeight());
                        // Save w, h
                        putImageSize(id, resource.getWidth(), resource.getHeight());
                        return false;
                    }
                });

        FutureTarget<Bitmap> future;
        // A positive size requests a size-by-size bitmap; otherwise submit() loads at the original
        // size.
        if (size > 0) {
            future = builder.submit(size, size);
        } else {
            future = builder.submit();
        }
        try {
            // Blocks this background worker thread until the load finishes or fails.
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            // Load failures are only printed, and success is still returned, so WorkManager never
            // retries an image.
            e.printStackTrace();
        } finally {
            // Clearing in finally releases the future's bitmap on every path, so it is not held
            // after the worker ends.
            Glide.with(getApplicationContext()).clear(future);
        }
        return Result.success();
    }
}
