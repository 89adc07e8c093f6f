/*
 * Marks a batch of posts as read or unread on the Lemmy server. The post ids arrive as strings
 * under "submission_list", and the "read" flag defaults to true when it is absent. The ids are
 * parsed to integers and sent in a single MarkPostAsRead request, signed with the active account's
 * jwt. Any exception asks WorkManager for a retry, until the attempt limit is reached.
 */
package com.melvevo.reddit.work.hide;

import app.account.AccountDataManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvevo.lemmy.datatypes.MarkPostAsRead;

import java.util.ArrayList;
import java.util.List;

import api.LemmyApi;
import logging.Logger;

public class HideWorker extends Worker {
    public HideWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Attempts 0 through 3 send the request, which allows four tries; attempt 4 fails straight
        // away.
        if (getRunAttemptCount() > 3) {
            return Result.failure();
        }

        boolean read = getInputData().getBoolean("read", true);
        String[] submissions = getInputData().getStringArray("submission_list");
        // A missing or empty list counts as success and makes no API call.
        if (submissions == null || submissions.length == 0) {
            return Result.success();
        }

        Logger.debug("Hiding %d posts...", submissions.length);

        try {
            List<Integer> idsList = new ArrayList<>();

            for (String id : submissions) {
                // A non-numeric id throws NumberFormatException, which is caught below, so none of
                // the batch is sent and the whole batch is retried.
                idsList.add(Integer.valueOf(id));
            }

            MarkPostAsRead markPostAsRead = new MarkPostAsRead();
            markPostAsRead.setRead(read);
            markPostAsRead.setPost_ids(idsList);
            markPostAsRead.setAuth(AccountDataManager.peekInstance().getActiveAccount().jwt);
            LemmyApi.execute(LemmyApi.getInstance().getService().markPostAsRead(markPostAsRead));
        } catch (Exception e) {
            return Result.retry();
        }
        return Result.success();
    }
}
