/*
 * Runs AccountDataManager's hidePost for one submission on an AsyncTask background thread and
 * reports the outcome to a SubmitCallback on the main thread.
 */
package app.ui.base;

import app.account.AccountDataManager;

import android.os.AsyncTask;

import com.melvevo.reddit.models.reddit.SubmissionModel;

public class SubmitTask extends AsyncTask<Void, Void, Void> {
    SubmissionModel submission;
    boolean hide;

    private SubmitCallback listener;
    private Exception error;

    public interface SubmitCallback {
        void onSuccess();

        void onError(Exception e);
    }

    /**
     * onPostExecute calls listener without a null check, so it must not be null.
     */
    public SubmitTask(SubmissionModel submission, boolean hide, SubmitCallback listener) {
        this.listener = listener;
        this.submission = submission;
        this.hide = hide;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            AccountDataManager.peekInstance().hidePost(submission, hide);
        } catch (Exception e) {
            // Any exception is kept rather than thrown, so onPostExecute can pass it to onError.
            error = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A cancelled task calls neither callback method.
        if (isCancelled()) return;

        if (error != null) {
            listener.onError(error);
        } else {
            listener.onSuccess();
        }
    }
}
