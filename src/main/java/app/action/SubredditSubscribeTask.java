/*
 * Updates the subscription to one subreddit through AccountDataManager on a background thread,
 * using the subscribe flag from the constructor, then reports the outcome to the listener on the
 * UI thread.
 */
package app.action;

import android.os.AsyncTask;

import app.account.AccountDataManager;

public class SubredditSubscribeTask extends AsyncTask<Void, Void, Void> {

    private SubredditSubscribeListener listener;
    private String subredditName;
    private boolean subscribe;
    Exception error;

    public SubredditSubscribeTask(String subredditName, boolean subscribe, SubredditSubscribeListener listener) {
        this.subredditName = subredditName;
        this.subscribe = subscribe;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            AccountDataManager accountDataManager = AccountDataManager.peekInstance();
            // Any exception is stored rather than thrown, so onPostExecute chooses onError over
            // onSuccess; the listener must be non-null for either call.
            accountDataManager.updateSubscription(subredditName, subscribe);
        } catch (Exception e) {
            error = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (isCancelled()) {
            return;
        }

        if (error != null) {
            listener.onError(error);
        } else {
            listener.onSuccess();
        }
    }

    public interface SubredditSubscribeListener {
        void onSuccess();
        void onError(Exception error);
    }
}
