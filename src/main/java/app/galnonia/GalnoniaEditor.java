package app.galnonia;

import android.content.Context;

import com.melvevo.reddit.work.galnonia.AddToGalnoniaWorker;

/**
 * Edits a galnonia (feed) of the current account in the background.
 */
public class GalnoniaEditor {

    public static void addSubreddit(Context context, String subreddit, String galnonia) {
        AddToGalnoniaWorker.schedule(context, subreddit, galnonia);
    }
}
