/*
 * Remembers the thumbnail URL of posts that were listed, keyed by post id, in a process-wide LRU
 * cache. store is the only way entries get in.
 */
package app.thumbnails;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.List;

/**
 * Keeps the thumbnail url of recently listed posts in memory, keyed by post id.
 */
public class ThumbnailCache {

    /**
     * At most 500 entries; beyond that the least recently used entry is evicted.
     */
    private static final LruCache<String, String> cache = new LruCache<>(500);

    public static void store(Context context, List<SubmissionModel> submissions) {
        if (submissions == null) {
            return;
        }
        for (SubmissionModel submission : submissions) {
            String thumbnail = submission.getThumbnailUrl();
            // Posts without an id or with an empty thumbnail are skipped; a later store for the
            // same id replaces its URL.
            if (submission.getId() != null && !TextUtils.isEmpty(thumbnail)) {
                cache.put(submission.getId(), thumbnail);
            }
        }
    }
}
