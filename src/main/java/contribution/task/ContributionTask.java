/*
 * Base AsyncTask for contribution actions: a subclass performs one call in runInBackground on a
 * worker thread. The outcome is then reported on the main thread, as onSuccess or as onError with
 * the caught exception.
 */
package contribution.task;

import android.os.AsyncTask;

import com.melvevo.reddit.models.reddit.ContributionModel;

import net.dean.jraw.ApiException;

public abstract class ContributionTask extends AsyncTask<ContributionModel, Void, Void> {
    ContributionTaskCallback callback;
    /**
     * Set only on the worker thread and read in onPostExecute; null means the call finished
     * without throwing.
     */
    Exception exc;

    public ContributionTask(ContributionTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(ContributionModel... contributionModels) {
        // Execution arguments are ignored, because subclasses carry their inputs in fields.
        try {
            runInBackground();
        } catch (Exception e) {
            exc = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // A cancelled task notifies neither callback method.
        if (isCancelled()) {
            return;
        }

        if (exc != null) {
            // callback is used without a null check, so callers must supply one.
            callback.onError(exc);
        } else {
            callback.onSuccess();
        }
    }

    public abstract void runInBackground() throws ApiException;

    public interface ContributionTaskCallback {
        void onSuccess();

        void onError(Exception e);
    }
}
