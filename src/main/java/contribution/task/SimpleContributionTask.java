/*
 * Background task that carries only a contribution and hands it to the account manager's simple
 * call; success or the caught exception reaches the callback through ContributionTask.
 */
package contribution.task;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.PublicContributionModel;

import net.dean.jraw.ApiException;

public class SimpleContributionTask extends ContributionTask {
    private PublicContributionModel contribution;

    public SimpleContributionTask(PublicContributionModel contribution, ContributionTaskCallback callback) {
        super(callback);
        this.contribution = contribution;
    }

    @Override
    public void runInBackground() throws ApiException {
        AccountDataManager.peekInstance().simple(contribution);
    }
}
