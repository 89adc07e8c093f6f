/*
 * Calls AccountDataManager.saveSubmission with the submission and the enabled flag on a background
 * thread, then reports success or failure to the listener on the UI thread. The submission and
 * flag come from the constructor, not from the execute arguments.
 */
package app.action;

import android.os.AsyncTask;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

public class SubmissionActionTask extends AsyncTask<ContributionModel, Void, Void> {

    SubmissionActionListener listener;
    Exception error;
    SubmissionModel submission;
    boolean enabled;

    public SubmissionActionTask(SubmissionModel submission, boolean enabled, SubmissionActionListener listener) {
        this.submission = submission;
        this.enabled = enabled;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(ContributionModel... contributionModels) {
        try {
            final AccountDataManager accountDataManager = AccountDataManager.peekInstance();
            accountDataManager.saveSubmission(submission, enabled);
        } catch (Exception e) {
            // The exception is kept so onPostExecute can pass it to onError instead of onSuccess;
            // the listener must therefore be non-null.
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

    public interface SubmissionActionListener {
        void onSuccess();
        void onError(Exception error);
    }
}
