/*
 * Background task that sends a submission and a boolean to the account manager's submission call,
 * reporting through ContributionTask.
 */
package contribution.task;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.SubmissionModel;

import net.dean.jraw.ApiException;

public class SubmissionTask extends ContributionTask {
    private SubmissionModel contribution;
    /**
     * Receives the shouldSave value from ContributionTasks.executeSubmission.
     */
    private boolean flag;

    public SubmissionTask(SubmissionModel contribution, boolean flag, ContributionTaskCallback callback) {
        super(callback);
        this.contribution = contribution;
        this.flag = flag;
    }


    @Override
    public void runInBackground() throws ApiException {
        AccountDataManager.peekInstance().submission(contribution, flag);
    }
}
