/*
 * Deletes one draft off the main thread and then reports the outcome. Any exception from the
 * delete is stored during the background step, and onPostExecute then calls onError or onSuccess,
 * unless the task was cancelled.
 */
package app.draft;

import android.os.AsyncTask;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.DraftModel;

public class DraftDeleteTask extends AsyncTask<Void, Void, Void> {

    Exception error;
    DraftModel draft;
    DraftDeleteListener listener;

    public DraftDeleteTask(DraftModel draft, DraftDeleteListener listener) {
        this.draft = draft;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {
            // The exception is kept rather than thrown, so that it reaches the listener on the
            // main thread.
            AccountDataManager.peekInstance().deleteDraft(draft);
        } catch (Exception e) {
            error = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void avoid) {
        super.onPostExecute(avoid);

        // A cancelled task gives no callback at all.
        if (isCancelled()) {
            return;
        }

        if (error != null) {
            listener.onError(error);
            return;
        }

        listener.onSuccess();
    }

    public interface DraftDeleteListener {
        public void onSuccess();
        public void onError(Exception e);
    }

}
