/*
 * Paged view of contributions that also receives the outcome of a per-item action, identified by
 * list position.
 */
package app.moderation;

import views.PagedView;

import com.melvevo.reddit.models.reddit.ContributionModel;

public interface ContributionView extends PagedView<ContributionModel> {
    void onContributionUpdated(ContributionModel contributionModel, int position);

    void onContributionError(ContributionModel contributionModel, String label, int position);
}
