/*
 * Starts a new ContributionTask that deletes the given contribution in the background and reports
 * the outcome to the listener.
 */
package app.action;

import com.melvevo.reddit.models.reddit.ContributionModel;

public class ContributionSubmitter {

    public static void submit(ContributionModel contribution, ContributionTask.ContributionListener contributionListener) {
        ContributionTask contributionTask = new ContributionTask(contributionListener);
        contributionTask.execute(contribution);
    }
}
