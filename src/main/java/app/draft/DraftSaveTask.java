/*
 * Saves one draft in the background and passes the status string returned by the save to the
 * listener. If the save fails, the caught exception goes to onError instead, and a cancelled task
 * calls neither method.
 */
package app.draft;

import android.os.AsyncTask;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.DraftModel;

public class DraftSaveTask extends AsyncTask<Void, Void, String> {

    Exception error;
    DraftModel draft;
    DraftSaveListener listener;

    public DraftSaveTask(DraftModel draft, DraftSaveListener listener) {
        this.draft = draft;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {

        try {
            // The status is whatever saveDraft returns. On failure, null is returned and error is
            // set, and onPostExecute checks error before reporting success.
            return AccountDataManager.peekInstance().saveDraft(draft);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String status) {
        super.onPostExecute(status);

        if (isCancelled()) {
            return;
        }

        if (error != null) {
            listener.onError(error);
            return;
        }

        listener.onSuccess(status);
    }

    public interface DraftSaveListener {
        public void onSuccess(String status);
        public void onError(Exception e);
    }

}
