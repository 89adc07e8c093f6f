/*
 * Sets the flair of one submission: performRequest passes the submission, the chosen flair and the
 * custom text to AccountDataManager, while FlairTask handles threading, errors and the listener
 * callback.
 */
package app.action;

import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import app.account.AccountDataManager;

import net.dean.jraw.ApiException;

public class SubmissionFlairTask extends FlairTask {

    private SubmissionModel submission;

    public SubmissionFlairTask(SubmissionModel submission, FlairModel flair, String flairText, FlairListener flairListener) {
        super(flair, flairText, flairListener);
        this.submission = submission;
    }

    @Override
    protected void performRequest() throws ApiException {
        AccountDataManager.peekInstance().setSubmissionFlair(submission, flair, flairText);
    }
}
