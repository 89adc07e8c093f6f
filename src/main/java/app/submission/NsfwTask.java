/*
 * Sets or clears a post's NSFW flag on the server through the account data manager, off the main
 * thread, and then tells the listener the outcome. The background step only records any exception.
 * The main-thread step reads that exception to choose between onError and onSuccess.
 */
package app.submission;

import app.account.AccountDataManager;

import android.os.AsyncTask;

import com.melvevo.reddit.models.reddit.SubmissionModel;

/**
 * Marks a post NSFW or not on the server and reports back on the main thread.
 */
public class NsfwTask extends AsyncTask<Void, Void, Void> {

    private SubmissionModel submission;
    private boolean nsfw;
    private NsfwListener listener;
    /**
     * Written by doInBackground and read by onPostExecute; AsyncTask makes the background write
     * visible to the main thread.
     */
    private Exception error;

    public NsfwTask(SubmissionModel submission, boolean nsfw, NsfwListener listener) {
        this.submission = submission;
        this.nsfw = nsfw;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            AccountDataManager.peekInstance().setContributionNsfw(submission, nsfw);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A cancelled task reports nothing, so the listener hears neither success nor error.
        if (isCancelled()) {
            return;
        }

        if (error != null) {
            listener.onError(error);
        } else {
            listener.onSuccess();
        }
    }

    public interface NsfwListener {
        void onSuccess();
        void onError(Exception e);
    }
}
