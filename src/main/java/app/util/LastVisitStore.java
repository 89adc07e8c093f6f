package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Per post, the newest comment time seen on the last visit; 0 when the post was never visited.
 */
public class LastVisitStore {

    private static LastVisitStore instance;

    private final SharedPreferences prefs;

    private LastVisitStore(Context context) {
        prefs = context.getSharedPreferences("com.example.lemmy.LAST_VISITS", Context.MODE_PRIVATE);
    }

    /**
     * @throws IllegalStateException if {@link #init(Context)} wasn't called beforehand
     */
    public static LastVisitStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("LastVisitStore is not initialized, call init(applicationContext) static method first");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new LastVisitStore(context.getApplicationContext());
        }
    }

    public long getLastVisit(String postId) {
        return prefs.getLong(postId, 0);
    }

    public void setLastVisit(String postId, long time) {
        prefs.edit().putLong(postId, time).apply();
    }

    /**
     * Removes the visits whose stored time is more than the given number of days ago.
     */
    public void clearOlderThan(long days) {
        long limit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if ((Long) entry.getValue() < limit) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
