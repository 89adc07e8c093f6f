/*
 * Background task that passes a submission and a comment sort to the account manager's
 * submissionSorted call, with the outcome reported by the base class on the main thread.
 */
package contribution.task;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.SubmissionModel;

import net.dean.jraw.ApiException;
import net.dean.jraw.models.CommentSort;

public class SubmissionSortTask extends ContributionTask {
    private SubmissionModel contribution;
    /**
     * Kept as given; no default is applied when it is null.
     */
    private CommentSort sort;

    public SubmissionSortTask(SubmissionModel contribution, CommentSort sort, ContributionTaskCallback callback) {
        super(callback);
        this.contribution = contribution;
        this.sort = sort;
    }

    @Override
    public void runInBackground() throws ApiException {
        AccountDataManager.peekInstance().submissionSorted(contribution, sort);
    }
}
