package app.seen;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.List;

/**
 * Ids of the posts that were loaded into a list on this device, each stored with the time it was
 * first seen.
 */
public class SeenStore {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("seen_posts", Context.MODE_PRIVATE);
    }

    public static void store(Context context, List<SubmissionModel> submissions) {
        if (context == null || submissions == null) {
            return;
        }
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (SubmissionModel submission : submissions) {
            String id = submission.getId();
            if (id != null && !prefs.contains(id)) {
                editor.putLong(id, now);
            }
        }
        editor.apply();
    }
}
