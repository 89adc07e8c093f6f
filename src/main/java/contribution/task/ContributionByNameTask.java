/*
 * Background task that hands a public contribution's name and a boolean to the account manager's
 * byName call, and reports the outcome through the base task's callback.
 */
package contribution.task;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.PublicContributionModel;

import net.dean.jraw.ApiException;

public class ContributionByNameTask extends ContributionTask {
    private PublicContributionModel contribution;
    private boolean shouldNotify;

    public ContributionByNameTask(PublicContributionModel contribution, boolean shouldNotify, ContributionTaskCallback callback) {
        super(callback);
        this.contribution = contribution;
        this.shouldNotify = shouldNotify;
    }

    @Override
    public void runInBackground() throws ApiException {
        // Only the name is passed, not the whole model; ContributionTask catches any thrown
        // exception and forwards it.
        AccountDataManager.peekInstance().byName(contribution.getName(), shouldNotify);
    }
}
