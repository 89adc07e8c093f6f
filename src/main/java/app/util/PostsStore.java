/*
 * Keeps one process-wide store of post ids mapped to visit times in a private SharedPreferences
 * file. initialize must run before getInstance, which otherwise throws. Later initialize calls
 * keep the first instance.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Recently visited posts: post id to the time of the visit.
 */
public class PostsStore {

    private static PostsStore instance;

    private final SharedPreferences prefs;

    private PostsStore(Context context) {
        prefs = context.getSharedPreferences("com.example.lemmy.RECENT_POSTS", Context.MODE_PRIVATE);
    }

    /**
     * @throws IllegalStateException if {@link #initialize(Context)} wasn't called beforehand
     */
    public static PostsStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PostsStore is not initialized, call initialize(applicationContext) static method first");
        }
        return instance;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new PostsStore(context.getApplicationContext());
        }
    }

    public void markVisited(String postId, long time) {
        // apply writes the value to disk in the background. Marking the same id again overwrites
        // the earlier time.
        prefs.edit().putLong(postId, time).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
