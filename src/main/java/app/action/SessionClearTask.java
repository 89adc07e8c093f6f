/*
 * Clears the account session through AccountDataManager on a background thread, then calls the
 * listener's onSuccess on the UI thread. An exception from clearSession is not caught here, so
 * onSuccess runs only when clearing returns normally, and the listener must be non-null.
 */
package app.action;

import android.os.AsyncTask;

import app.account.AccountDataManager;

public class SessionClearTask extends AsyncTask<Void, Void, Void> {

    private SessionClearListener listener;

    public SessionClearTask(SessionClearListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AccountDataManager.peekInstance().clearSession();

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        listener.onSuccess();
    }

    public interface SessionClearListener {
        void onSuccess();
    }
}
