/*
 * Base for flair-setting tasks: subclasses supply performRequest, which runs on a background
 * thread, and this class turns its outcome into a listener call on the UI thread. Any exception
 * from the request is stored and passed to onError; otherwise onSuccess gets the flair and the
 * text that now shows.
 */
package app.action;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import net.dean.jraw.ApiException;

public abstract class FlairTask extends AsyncTask<SubmissionModel, Void, Void> {

    FlairListener listener;
    Exception error;
    FlairModel flair;
    String flairText;

    public FlairTask(FlairModel flair, String flairText, FlairListener flairListener) {
        this.flair = flair;
        this.flairText = flairText;
        this.listener = flairListener;
    }

    @Override
    protected Void doInBackground(SubmissionModel... params) {
        try {
            performRequest();
        } catch (Exception e) {
            error = e;
        }

        return null;
    }

    /**
     * Runs on the background thread and may read flair and flairText, which are set in the
     * constructor before execution.
     */
    protected abstract void performRequest() throws ApiException;

    @Override
    protected void onPostExecute(Void data) {
        super.onPostExecute(data);

        if (isCancelled()) {
            return;
        }

        if (error != null) {
            listener.onError(error);
        } else {
            // Either the selected flair or the text of a custom flair.
            // The text is null when an editable flair is chosen without custom text.
            String text = flair.getText();
            // Example: flair text Meta with custom text Hi gives Hi; empty or null custom text
            // keeps Meta unless the flair is editable, and flair itself must be non-null on this
            // path.
            if (!TextUtils.isEmpty(flairText)) {
                text = flairText;
            }

            if (flair.isEditable() && TextUtils.isEmpty(flairText)) {
                text = null;
            }

            listener.onSuccess(flair, text);
        }
    }

    public interface FlairListener {
        void onSuccess(FlairModel flair, String flairAppliedText);
        void onError(Exception error);
    }
}
