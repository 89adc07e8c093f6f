package app.presenter.contribution;

import views.PagedView;

import com.melvevo.reddit.models.reddit.ContributionModel;

/**
 * Paged contribution view that adds single-item replacement and a retry hook for failed comment
 * edits.
 */
public interface ContributionView extends PagedView<ContributionModel> {
    void updateItem(ContributionModel comment, int position);
    void retryEdit(ContributionModel comment, String text, int position);
}
