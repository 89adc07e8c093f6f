/*
 * Runs three independent cleanup steps over locally stored data: visited posts past an age cutoff,
 * recent posts, and subreddit history. Each step catches its own exceptions and only logs them, so
 * a failure in one step never stops the steps after it.
 */
package com.melvevo.reddit.work.daily;

import app.util.PostsStore;
import app.util.HistoryStore;
import app.util.LastVisitStore;

import timber.log.Timber;
class DailyCleanupJobs {
    private void clearVisitedPosts() {
        try {
            // Only entries older than the cutoff passed here are removed; newer ones stay.
            LastVisitStore.getInstance().clearOlderThan(30L);
        } catch (Exception e) {
            Timber.d("Error running clean visited daily job");
        }
    }

    private void clearRecentPosts() {
        try {
            PostsStore.getInstance().clear();
        } catch (Exception e) {
            Timber.d("Error running clean recent posts daily job");
        }
    }

    private void clearSubredditHistory() {
        try {
            HistoryStore.getInstance().clear();
        } catch (Exception e) {
            Timber.d("Error running clean subreddit history daily job");
        }
    }

    void runAll() {
        // The steps run in this fixed order and never throw out of runAll.
        clearVisitedPosts();
        clearRecentPosts();
        clearSubredditHistory();
    }
}
