/*
 * Contract between comment rows and their host. The host answers two queries by position,
 * isCommentExpanded and getCommentVoteState, and receives one callback per action on a comment.
 * Most callbacks carry both the position and the CommentModel involved. onRefresh2 and
 * onPersonClick are the exceptions that take no position.
 */
package app.listeners;

import android.view.View;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.CommentReportModel;

// Listener
public interface CommentListener {
    /**
     * Queried per row, so the answer must reflect the host's current state for that position.
     */
    boolean isCommentExpanded(int position);

    // Callbacks
    void onCommentModerated(int position, CommentModel comment, boolean after);

    void onCommentCollapsed(int position, CommentModel comment);

    void onCommentDeleted(int position);

    void onCommentViewClicked(View view, int position);

    void onCommentReplyClick(int position, CommentModel comment);

    void onCommentEdit(int position, CommentModel comment);

    /**
     * CommentCallbacks.onCommentReportChanged takes these same three arguments after the listener,
     * and its default does nothing.
     */
    void onCommentReportChanged(int position, CommentReportModel commentReportModel, boolean remove);

    void onCommentSave(int position, CommentModel comment);

    void onCommentApprove(int position, CommentModel comment);

    void onRefresh2();

    void onPersonClick(PersonModel personModel);

    void onCommentVote(int position, CommentModel comment);

    void onCommentScoreChanged(int position, CommentModel comment, int vote);

    void onCommentReport(int position, CommentModel comment);

    void onCommentGild(int position, CommentModel comment);

    void onCommentCheckedChanged(int position, boolean checked);

    /**
     * Returns an int vote state for the row; onCommentScoreChanged reports a new vote as an int as
     * well.
     */
    int getCommentVoteState(int position);

    void onCommentLinkClick(int position, CommentModel comment);

    void onCommentReplySent(int position, CommentModel comment, String answer);

    void onCommentLongClick(int position, CommentModel comment);

    void onCommentCopy(int position, CommentModel comment);
}
