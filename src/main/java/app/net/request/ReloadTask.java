/*
 * Runs the local community sync on a background thread, then reports success or the caught
 * exception to a callback on the main thread.
 */
package app.net.request;

import android.os.AsyncTask;

import app.account.AccountDataManager;

public class ReloadTask extends AsyncTask<Void, Void, Void> {

    private Exception exception;
    private Callback callback;

    public ReloadTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            AccountDataManager.peekInstance().syncLocalCommunities();
        } catch (Exception ex) {
            // Kept rather than thrown, so onPostExecute can pass it to onError.
            exception = ex;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A cancelled task, such as one replaced by a newer reload in ReloadController, calls
        // neither callback.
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
        void onError(Exception ex);
    }

}
