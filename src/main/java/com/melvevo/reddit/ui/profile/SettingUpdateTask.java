/*
 * Applies one boolean account setting in the background by calling
 * AccountDataManager.peekInstance().updateSetting(key, flag), ignoring the execute() parameters.
 * Any exception thrown there is kept in error, and onPostExecute then reports it through onError
 * or calls onSuccess.
 */
package com.melvevo.reddit.ui.profile;

import app.account.AccountDataManager;

import android.os.AsyncTask;

public class SettingUpdateTask extends AsyncTask<String, Void, Void> {

	public interface Callback2 {
		void onSuccess();
		void onError(Exception e);
	}

	private Callback2 callback;
	private Exception error;
	private String key;
	private boolean flag;

    public SettingUpdateTask(String key, boolean flag, Callback2 c) {
        super();
        this.callback = c;
        this.key = key;
        this.flag = flag;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            AccountDataManager.peekInstance().updateSetting(key, flag);
        }
        catch (Exception e) {
            this.error = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // A cancelled task never reaches either callback, so a caller that cancels gets no success
        // or error signal at all.
        if (this.isCancelled())
            return;

        if (error != null) {
            callback.onError(error);
            return;
        }

        callback.onSuccess();
    }

}
