/*
 * Searches subreddits for a query on a background thread and hands the result list, or the caught
 * exception, to the listener on the UI thread. The detailed flag picks between
 * AccountDataManager's detailed and plain search.
 */
package app.action;

import android.os.AsyncTask;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.SubredditModel;

import java.util.ArrayList;

public class SubredditListTask extends AsyncTask<Void, Void, ArrayList<SubredditModel>> {

    SubredditListListener listener;
    boolean detailed;
    private Exception error;
    String query;

    public SubredditListTask(String query, boolean detailed, SubredditListListener listener) {
        this.listener = listener;
        this.detailed = detailed;
        this.query = query;
    }

    @Override
    protected ArrayList<SubredditModel> doInBackground(Void... voids) {
        try {
            // Both branches return directly, so the trailing null is reached only after an
            // exception has been stored in error.
            if (detailed) {
                return AccountDataManager.peekInstance().searchSubredditsDetailed(query, true, true);
            } else {
                return AccountDataManager.peekInstance().searchSubreddits(query, true);
            }
        } catch (Exception e) {
            error = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<SubredditModel> subreddits) {
        super.onPostExecute(subreddits);

        if (isCancelled()) {
            return;
        }

        if (error != null) {
            listener.onError(error);
        } else {
            // subreddits is the search result as returned; onSuccess is never given the null from
            // a failed search.
            listener.onSuccess(subreddits);
        }
    }

    public interface SubredditListListener {
        void onSuccess(ArrayList<SubredditModel> subreddits);

        void onError(Exception error);
    }
}
