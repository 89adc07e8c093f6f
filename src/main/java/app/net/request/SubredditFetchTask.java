/*
 * Asks the account manager, on a background thread, to follow a community with a force flag. It
 * then hands the returned model, or the exception caught, to a FetchCallback on the main thread
 * unless the task was cancelled.
 */
package app.net.request;

import android.os.AsyncTask;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.SubredditModel;

public class SubredditFetchTask extends AsyncTask<String, Void, SubredditModel> {

    private SubredditModel model;
    private Exception exception;
    private FetchCallback callback;
    /**
     * Passed as the second argument to followCommunity; SubredditSaver fills it from its
     * forceProfile parameter.
     */
    private boolean force;

    public SubredditFetchTask(SubredditModel model, boolean force, FetchCallback callback) {
        this.callback = callback;
        this.model = model;
        this.force = force;
    }

    @Override
    protected SubredditModel doInBackground(String... strings) {
        try {
            return AccountDataManager.peekInstance().followCommunity(this.model, this.force);
        } catch (Exception ex) {
            exception = ex;
        }

        // Reached only after an exception, so onError handles it; a null returned by
        // followCommunity without an exception still goes to onFetched.
        return null;
    }

    @Override
    protected void onPostExecute(SubredditModel model) {
        if (isCancelled()) {
            return;
        }

        if (exception == null) {
            this.callback.onFetched(model);
        } else {
            this.callback.onError(exception);
        }
    }

    public interface FetchCallback {
        void onFetched(SubredditModel model);
        void onError(Exception ex);
    }

}
