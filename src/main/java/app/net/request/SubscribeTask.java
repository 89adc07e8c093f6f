/*
 * Runs the account's subscription sync on a background thread. Afterwards it tells a
 * SubscribeCallback on the main thread whether the sync threw, unless the task was cancelled
 * first.
 */
package app.net.request;

import android.os.AsyncTask;

import app.account.AccountDataManager;

public class SubscribeTask extends AsyncTask<Void, Void, Void> {

    private Exception exception;
    private SubscribeCallback callback;

    public SubscribeTask(SubscribeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            AccountDataManager.peekInstance().syncSubscriptions();
        } catch (Exception ex) {
            // Stored for onPostExecute, which calls onError instead of onSuccess when this is set.
            exception = ex;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A cancelled sync reports nothing, so a newer sync started by SubredditSaver alone drives
        // the callbacks.
        if (isCancelled()) {
            return;
        }

        if (exception == null) {
            this.callback.onSuccess();
        } else {
            this.callback.onError(exception);
        }
    }

    public interface SubscribeCallback {
        void onSuccess();
        void onError(Exception ex);
    }

}
