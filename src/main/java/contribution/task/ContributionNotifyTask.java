/*
 * Background task that forwards a contribution and a boolean to the account manager's
 * notifyContribution call; ContributionTask turns any thrown exception into an onError callback on
 * the main thread.
 */
package contribution.task;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.PublicContributionModel;

import net.dean.jraw.ApiException;

public class ContributionNotifyTask extends ContributionTask {
    private PublicContributionModel contribution;
    private boolean flag;

    public ContributionNotifyTask(PublicContributionModel contribution, boolean flag, ContributionTaskCallback callback) {
        super(callback);
        this.contribution = contribution;
        this.flag = flag;
    }

    @Override
    public void runInBackground() throws ApiException {
        // The boolean is passed through unchanged as the second argument.
        AccountDataManager.peekInstance().notifyContribution(contribution, flag);
    }
}
