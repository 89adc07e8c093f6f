/*
 * Queues one network-constrained job per batch of submissions, passing three parallel arrays (post
 * id, link URL, media key) in which one index is one submission. doWork then sends all media keys
 * in a single request. When the asynchronous response arrives, each returned item goes into the
 * static map and is matched back to its submission index. A thumbnail prefetch is queued, and a
 * video URL chosen by the quality setting is written to the key-value cache under the submission's
 * link URL.
 */
package com.melvevo.reddit.work.calbevex;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.util.KeyValueCache;
import app.util.ConnectionPolicy;
import app.calbevex.CalbeVexAuth;
import app.settings.SettingsUtils;
import app.config.RemoteConfig;
import logging.Logger;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.network.calbevex.RedGifMetadata;
import com.melvevo.reddit.network.calbevex.CalbeVexItem;
import com.melvevo.reddit.work.prefetch.GlidePrefetchImageWorker;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Resolves CalbeVex ids to media URLs in the background. Returned items are kept in a process-wide
 * map, and the chosen video URL is stored under each submission's link URL.
 */
public class CalbeVexWorker extends Worker {

    /**
     * Shared by every worker run and by callers of getItem and putItem for the life of the
     * process. Keys are ids as the response spells them, and no entry is removed in this class.
     */
    private static final Map<String, CalbeVexItem> itemCache = new HashMap<>();

    public CalbeVexWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * submissions must not be null. Index i in all three arrays refers to the same submission,
     * which doWork relies on when it reads posts and urls at a matched position.
     */
    public static void enqueue(Context context, List<SubmissionModel> submissions) {
        if (context == null) return;

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        String[] posts = new String[submissions.size()];
        int numSubmissions = submissions.size();
        String[] urls = new String[numSubmissions];
        String[] ids = new String[submissions.size()];

        for (int i = 0; i < submissions.size(); i++) {
            posts[i] = submissions.get(i).getId();
            urls[i] = submissions.get(i).getPermalink2();
            ids[i] = submissions.get(i).getMediaKey();
        }

        // Pass input data
        Data inputData = new Data.Builder()
                .putStringArray("posts", posts)
                .putStringArray("urls", urls)
                .putStringArray("ids", ids)
                .build();

        // Create workRequest
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(CalbeVexWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("calbevex_tag")
                .build();

        //enqueue
        WorkManager.getInstance(context).enqueue(workRequest);

        Logger.info("Get CalbeVex worker request with %d ids", numSubmissions);
    }

    /**
     * Returns null when nothing is stored under exactly this id. The lookup is case-sensitive, so
     * callers must use the id as the response returned it.
     */
    public static CalbeVexItem getItem(String id) {
        return itemCache.get(id);
    }

    public static void putItem(String id, CalbeVexItem item) {
        itemCache.put(id, item);
    }

    /**
     * Returns success as soon as the request is queued, before any response arrives, so the result
     * does not show whether URLs were cached. Retry is returned only when building or queuing the
     * call throws.
     */
    @Override
    public Result doWork() {
        // Give up after repeated attempts
        if (getRunAttemptCount() > 1) {
            // Attempt counts start at 0, so the first run and one retry proceed, and the third run
            // (count 2) fails.
            return Result.failure();
        }

        // Get data
        String[] posts_input = getInputData().getStringArray("posts");
        String[] ids_input = getInputData().getStringArray("ids");
        String[] urls_input = getInputData().getStringArray("urls");

        // Lists from arrays
        final List<String> posts = Arrays.asList(posts_input);
        final List<String> ids = Arrays.asList(ids_input);
        final List<String> urls = Arrays.asList(urls_input);

        Logger.info("Hiding posts...");

        try {
            // All media keys go in one call as a comma-joined list, e.g. keys a, b and c become
            // "a,b,c". The callback runs after doWork has returned.
            CalbeVexAuth.getInstance().getApi().getGifs(String.join(",", ids)).enqueue(new Callback<RedGifMetadata>() {
                @Override
                public void onResponse(Call<RedGifMetadata> call, Response<RedGifMetadata> response) {
                    if (response.isSuccessful()) {
                        RedGifMetadata metadata = response.body();
                        // A successful response without a body or item list caches nothing.
                        if (metadata == null || metadata.getGifs() == null) {
                            return;
                        }

                        Logger.debug("Done! %s", metadata.getGifs());

                        // Response items are matched to inputs by id: idx is the position of the
                        // item's id in ids and also reads posts and urls.
                        for (int i = 0; i < metadata.getGifs().size(); i++) {
                            CalbeVexItem item = metadata.getGifs().get(i);
                            // Store the item
                            CalbeVexWorker.putItem(item.getId(), item);

                            // Ids are compared ignoring case: the response may give a mixed-case
                            // id in lower case.
                            int idx = -1;
                            for (int j = 0; j < ids.size(); j++) {
                                if (item.getId() != null && item.getId().equalsIgnoreCase(ids.get(j))) {
                                    idx = j;
                                    break;
                                }
                            }
                            // An item whose id matches no requested key gets no thumbnail prefetch
                            // and no cached URL.
                            if (idx < 0) {
                                continue;
                            }

                            // Preload thumbnail
                            GlidePrefetchImageWorker.enqueueImage(getApplicationContext(), posts.get(idx), posts.get(idx), item.getUrls().getThumbnail(), -1);

                            // Pick the video url for the quality setting
                            String relevantUrl = "";
                            int quality = SettingsUtils.getInstance().getVideoQualityInt();
                            // Quality 0 takes the SD URL and 1 the HD URL. Quality 2 asks
                            // ConnectionPolicy, taking SD when shouldUseFeature is true and HD
                            // otherwise. Any other value leaves relevantUrl empty, so the cache
                            // write below is skipped.
                            switch (quality) {
                                case 0:
                                    relevantUrl = item.getUrls().getSd();
                                    break;
                                case 1:
                                    relevantUrl = item.getUrls().getHd();
                                    break;
                                case 2:
                                    ConnectionPolicy policy = new ConnectionPolicy(getApplicationContext());
                                    if (policy.shouldUseFeature()) {
                                        relevantUrl = item.getUrls().getSd();
                                    } else {
                                        relevantUrl = item.getUrls().getHd();
                                    }
                                    break;
                            }

                            String cachedUrl = item.getUrls().getThumbnail();

                            // Caches only when the item has the id requested at position idx,
                            // so a reordered response cannot attach a URL to the wrong link.
                            if (!TextUtils.isEmpty(relevantUrl) && TextUtils.equals(item.getId(), ids.get(idx))) {
                                Logger.info("%d: CalbeVex put %s %s %s", idx, urls.get(idx), ids.get(idx), relevantUrl);
                                // A positive expiry appends an absolute expiry time in
                                // milliseconds, e.g. 30 minutes adds 30 × 60000 = 1,800,000 ms to
                                // the current time. Zero or a negative value stores the bare URL.
                                long expireMinutes = RemoteConfig.getRgApiExpireMinutes();
                                if (expireMinutes > 0) {
                                    KeyValueCache.getInstance().putPrimary(urls.get(idx), relevantUrl + "&boost_expires=" + (System.currentTimeMillis() + expireMinutes * 60000));
                                } else {
                                    KeyValueCache.getInstance().putPrimary(urls.get(idx), relevantUrl);
                                }
                            }
                        }
                    } else {
                        try {
                            // A failed HTTP response only logs its error body, and nothing is
                            // cached.
                            if (response.errorBody() != null) {
                                Logger.error("%s", response.errorBody().string());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RedGifMetadata> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            return Result.retry();
        }

        return Result.success();
    }
}
