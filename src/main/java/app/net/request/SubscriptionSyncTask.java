/*
 * Runs AccountDataManager's subscription sync in doInBackground and keeps any exception it throws.
 * onPostExecute then calls the callback's onSuccess or onError, and skips both when the task has
 * been cancelled.
 */
package app.net.request;

import app.account.AccountDataManager;

import android.os.AsyncTask;

/**
 * Syncs the current account's subscriptions with the server on a worker thread and reports back on
 * the main thread.
 */
public class SubscriptionSyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Set on the worker thread and read in onPostExecute; AsyncTask makes what doInBackground
     * writes visible there.
     */
    private Exception exception;
    private Callback callback;

    public SubscriptionSyncTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            AccountDataManager.peekInstance().syncSubscriptions();
        } catch (Exception ex) {
            // The exception is caught rather than thrown, so it can be handed to onError on the
            // main thread.
            exception = ex;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A task that was cancelled, for example by SubscriptionSyncer starting a newer sync,
        // reports nothing.
        if (isCancelled()) {
            return;
        }

        if (exception == null) {
            this.callback.onSuccess();
        } else {
            this.callback.onError(exception);
        }
    }

    public interface Callback {
        void onSuccess();
        void onError(Exception e);
    }
}
