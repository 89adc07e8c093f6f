/*
 * Saves user settings through the LemmyApi service on a background thread and delivers the
 * returned LoginResponse, or the caught exception, to an optional listener. A null listener makes
 * the task run without reporting anything.
 */
package app.action;

import android.os.AsyncTask;

import com.melvevo.lemmy.datatypes.LoginResponse;
import com.melvevo.lemmy.datatypes.SaveUserSettings;

import api.LemmyApi;

public class LoginTask extends AsyncTask<Void, Void, LoginResponse> {

    LoginListener listener;
    private SaveUserSettings settings;
    private Exception error;

    public LoginTask(SaveUserSettings settings, LoginListener listener) {
        this.listener = listener;
        this.settings = settings;
    }

    @Override
    protected LoginResponse doInBackground(Void... voids) {
        LoginResponse response = null;

        try {
            // On failure response stays null and the exception is kept, so onPostExecute calls
            // onError and never passes that null to onSuccess.
            response = LemmyApi.execute(LemmyApi.getInstance().getService().saveUserSettings(settings));
        } catch (Exception e) {
            error = e;
        }

        return response;
    }

    @Override
    protected void onPostExecute(LoginResponse res) {
        super.onPostExecute(res);

        if (isCancelled()) {
            return;
        }

        if (listener != null) {
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onSuccess(res);
            }
        }
    }

    public interface LoginListener {
        void onSuccess(LoginResponse data);
        void onError(Exception error);
    }
}
