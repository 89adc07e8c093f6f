/*
 * Background task that passes a contribution, a distinguished status and a boolean to the account
 * manager's distinguish call, and reports through the shared callback flow.
 */
package contribution.task;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.PublicContributionModel;

import net.dean.jraw.ApiException;
import net.dean.jraw.models.DistinguishedStatus;

public class DistinguishTask extends ContributionTask {
    private PublicContributionModel contribution;
    private DistinguishedStatus status;
    /**
     * Third argument to distinguish; ContributionTasks.distinguish sets it to false, while
     * distinguishFlagged lets the caller choose.
     */
    private boolean flag;

    public DistinguishTask(PublicContributionModel contribution, DistinguishedStatus status, boolean flag, ContributionTaskCallback callback) {
        super(callback);
        this.contribution = contribution;
        this.status = status;
        this.flag = flag;
    }

    @Override
    public void runInBackground() throws ApiException {
        AccountDataManager.peekInstance().distinguish(contribution, status, flag);
    }
}
