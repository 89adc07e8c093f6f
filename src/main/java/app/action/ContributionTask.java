/*
 * Deletes one contribution through the shared AccountDataManager on a background thread, then
 * reports success or the caught exception to a listener on the UI thread. Any exception during the
 * delete is kept in error instead of being thrown.
 */
package app.action;

import android.os.AsyncTask;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.ContributionModel;

public class ContributionTask extends AsyncTask<ContributionModel, Void, Void> {

    ContributionListener listener;
    Exception error;

    public ContributionTask(ContributionListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(ContributionModel... contributionModels) {
        try {
            final AccountDataManager accountDataManager = AccountDataManager.peekInstance();
            // Only the first model is used; executing with no arguments throws inside the try, so
            // that case is reported through onError.
            accountDataManager.deleteContribution(contributionModels[0]);
        } catch (Exception e) {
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

    public interface ContributionListener {
        void onSuccess();
        void onError(Exception error);
    }
}
