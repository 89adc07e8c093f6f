package contribution;

import com.melvevo.reddit.models.reddit.ContributionModel;

/**
 * View of ContributionPresenter: the progress and outcome of a reply. reopenReply gets back what
 * was not sent, so the editor can open again with it.
 */
public interface ContributionView {
    void reopenReply(ContributionModel contribution, String text, int position, String submissionId);

    void showReplyProgress();

    void onReplySent(ContributionModel contribution, int position);

    void hideReplyProgress();

    void showErrorMessage(String errorMessage);
}
