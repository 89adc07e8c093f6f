/*
 * Reads the account's drafts on a background thread and hands them to the listener on the main
 * thread. If reading fails, the exception is kept in error and reported to onError instead of the
 * list.
 */
package app.draft;

import android.os.AsyncTask;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.DraftModel;

import java.util.List;

public class DraftListTask extends AsyncTask<Void, Void, List<DraftModel>> {

    Exception error;
    DraftListListener listener;

    public DraftListTask(DraftListListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<DraftModel> doInBackground(Void... voids) {

        try {
            return AccountDataManager.peekInstance().getDrafts();
        } catch (Exception e) {
            error = e;
            // On failure the result is null, but onPostExecute checks error first, so onSuccess
            // never receives this null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<DraftModel> drafts) {
        super.onPostExecute(drafts);

        // A cancelled task calls neither listener method.
        if (isCancelled()) {
            return;
        }

        if (error != null) {
            listener.onError(error);
            return;
        }

        listener.onSuccess(drafts);
    }

    public interface DraftListListener {
        public void onSuccess(List<DraftModel> drafts);
        public void onError(Exception e);
    }
}
