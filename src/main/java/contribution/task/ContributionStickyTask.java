/*
 * Background task that calls the account manager's sticky method with a contribution and a
 * boolean, and lets ContributionTask report success or the caught exception.
 */
package contribution.task;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.PublicContributionModel;

import net.dean.jraw.ApiException;

public class ContributionStickyTask extends ContributionTask {
    private PublicContributionModel contribution;
    private boolean flag;

    public ContributionStickyTask(PublicContributionModel contribution, boolean flag, ContributionTaskCallback callback) {
        super(callback);
        this.contribution = contribution;
        this.flag = flag;
    }

    @Override
    public void runInBackground() throws ApiException {
        // Runs on the AsyncTask worker thread, so this call may block without stalling the UI.
        AccountDataManager.peekInstance().sticky(contribution, flag);
    }
}
