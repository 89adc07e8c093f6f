/*
 * Runs createComment for a contribution on a background thread and reports the outcome to a
 * CommentListener on the main thread. doInBackground stores any exception in error instead of
 * throwing it. onPostExecute then picks onError or onSuccess, and passes back the original model,
 * reason, position and extraText so the caller can match the answer to its item or restore it.
 */
package com.melvevo.reddit.ui.comments;

import app.account.AccountDataManager;

import android.os.AsyncTask;

import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;

public class CommentTask extends AsyncTask<Void, Void, CommentModel> {

    public interface CommentListener {
        void onError(Exception e, String reason, ContributionModel m, int position, String extraText);

        void onSuccess(CommentModel comment, int position);
    }

    String reason;
    ContributionModel m;
    int position;
    String extraText;
    private CommentListener listener;
    private Exception error;

    public CommentTask(ContributionModel m, String reason, int position, String extraText, CommentListener listener) {
        this.listener = listener;
        this.reason = reason;
        this.position = position;
        this.m = m;
        this.extraText = extraText;
    }

    @Override
    protected CommentModel doInBackground(Void... params) {
        try {
            return AccountDataManager.peekInstance().createComment(m, reason);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(CommentModel comment) {
        super.onPostExecute(comment);
        // A cancelled task reports nothing, so neither listener method runs.
        if (isCancelled()) {
            return;
        }

        // A null result with no exception also counts as a failure, and onError then receives a
        // null exception.
        if (error != null || comment == null) {
            listener.onError(error, reason, m, position, extraText);
        } else {
            listener.onSuccess(comment, position);
        }

    }
}
