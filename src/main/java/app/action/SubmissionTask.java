/*
 * Calls AccountDataManager.editPost with the submission and the enabled flag on a background
 * thread and hands the SubmissionModel it returns to the listener on the UI thread. A thrown
 * exception is stored and reported through onError instead.
 */
package app.action;

import android.os.AsyncTask;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

public class SubmissionTask extends AsyncTask<ContributionModel, Void, SubmissionModel> {

    SubmissionListener listener;
    Exception error;
    SubmissionModel submission;
    boolean enabled;

    public SubmissionTask(SubmissionModel submission, boolean enabled, SubmissionListener listener) {
        this.submission = submission;
        this.enabled = enabled;
        this.listener = listener;
    }

    @Override
    protected SubmissionModel doInBackground(ContributionModel... contributionModels) {
        SubmissionModel post = null;

        try {
            final AccountDataManager accountDataManager = AccountDataManager.peekInstance();
            // If editPost throws, post stays null and only onError is called, so onSuccess never
            // sees that null from a failure.
            post = accountDataManager.editPost(submission, enabled);
        } catch (Exception e) {
            error = e;
        }

        return post;
    }

    @Override
    protected void onPostExecute(SubmissionModel data) {
        super.onPostExecute(data);

        if (isCancelled()) {
            return;
        }

        if (error != null) {
            listener.onError(error);
        } else {
            // data is whatever editPost returned.
            listener.onSuccess(data);
        }
    }

    public interface SubmissionListener {
        void onSuccess(SubmissionModel data);
        void onError(Exception error);
    }
}
