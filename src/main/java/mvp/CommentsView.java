package mvp;

import com.melvevo.lemmy.datatypes.enums.CommentSortType;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.List;

import views.BaseView;

/**
 * View side of CommentsPresenter: the comments screen.
 */
public interface CommentsView extends BaseView {

    /**
     * The post and its comment rows; clear replaces the current rows, position is the row to
     * scroll to (-1 for none).
     */
    void showComments(SubmissionModel submission, List<ContributionModel> comments, boolean clear, int position);

    /**
     * Rows fetched for the "load more" row at position, which they replace.
     */
    void showMoreChildren(int position, List<ContributionModel> comments);

    void showSortType(CommentSortType sortType);

    void onContributionSuccess(ContributionModel contribution, int position);

    void onContributionFailed(ContributionModel contribution, String text, int position);

    void onCommentSuccess(CommentModel comment, int position);

    void onCommentFailed(ContributionModel parent, String text, int position, String altUsername);
}
