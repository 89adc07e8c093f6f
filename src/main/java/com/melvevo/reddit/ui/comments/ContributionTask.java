/*
 * Runs editContribution for a contribution on a background thread and delivers the result to a
 * ContributionListener on the main thread. Exceptions are stored in error instead of being thrown,
 * and onPostExecute uses that field alone to choose onError or onSuccess. Both calls echo back
 * position, and onError also echoes reason, so the caller can match the answer to a list item.
 */
package com.melvevo.reddit.ui.comments;

import app.account.AccountDataManager;

import android.os.AsyncTask;

import com.melvevo.reddit.models.reddit.ContributionModel;

public class ContributionTask extends AsyncTask<Void, Void, ContributionModel> {

    public interface ContributionListener {
        void onError(Exception e, String reason, ContributionModel m, int position);

        void onSuccess(ContributionModel contribution, int position);
    }

    String reason;
    ContributionModel m;
    int position;
    private ContributionListener listener;
    private Exception error;

    public ContributionTask(ContributionModel m, String reason, int position, ContributionListener listener) {
        this.listener = listener;
        this.reason = reason;
        this.position = position;
        this.m = m;
    }

    @Override
    protected ContributionModel doInBackground(Void... params) {
        try {
            return AccountDataManager.peekInstance().editContribution(m, reason);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ContributionModel contribution) {
        super.onPostExecute(contribution);
        // Once cancelled, the task drops its result and calls neither listener method.
        if (isCancelled()) {
            return;
        }

        if (error != null) {
            // On failure contribution is null, so onError receives the submitted model instead.
            listener.onError(error, reason, m, position);
        } else {
            // Success depends only on error being unset, so whatever editContribution returned is
            // passed on unchanged.
            listener.onSuccess(contribution, position);
        }

    }
}
