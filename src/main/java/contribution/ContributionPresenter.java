/*
 * Starts one background task per reply and reports its progress and outcome to the attached
 * ContributionView. Every callback checks isViewAttached first, so a view that has gone away in
 * the meantime receives nothing. On failure the view gets the contribution and position back
 * together with text, so the editor can be restored.
 */
package contribution;

import app.message.SendMessageTask;
import app.presenter.BasePresenter;
import app.util.AppUtils;

import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.ui.comments.CommentTask;

import net.dean.jraw.models.Captcha;

/**
 * Sends the replies of the inbox: a private message to a message's author, or a comment reply.
 */
public class ContributionPresenter extends BasePresenter<ContributionView> {

    public void replyToComment(ContributionModel contribution, String text, int position) {
        // Progress shows before the task starts; the task still runs when no view is attached.
        if (isViewAttached()) {
            getView().showReplyProgress();
        }
        new CommentTask(contribution, text, position, null, new CommentTask.CommentListener() {
            @Override
            public void onError(Exception e, String reason, ContributionModel m, int position, String extraText) {
                if (isViewAttached()) {
                    getView().hideReplyProgress();
                    getView().showErrorMessage(AppUtils.getErrorMessage(e));
                    // The text handed to reopenReply here is the task's reason argument, and the
                    // last argument is the task's extraText.
                    getView().reopenReply(m, reason, position, extraText);
                }
            }

            @Override
            public void onSuccess(CommentModel comment, int position) {
                if (isViewAttached()) {
                    getView().hideReplyProgress();
                    getView().onReplySent(comment, position);
                }
            }
        }).execute();
    }

    public void replyToMessage(final ContributionModel contribution, final String text, final int position) {
        if (isViewAttached()) {
            getView().showReplyProgress();
        }
        // The recipient is the contribution's creator, passed to SendMessageTask by id.
        new SendMessageTask(contribution.getCreator().getId(), null, text, null, null, new SendMessageTask.SendMessageCallback() {
            @Override
            public void showError(String error) {
                // Unlike onError, this callback neither hides the progress nor reopens the reply.
                if (isViewAttached()) {
                    getView().showErrorMessage(error);
                }
            }

            @Override
            public void onCaptchaRequired(Captcha captchaObject) {
            }

            @Override
            public void onSent(MessageModel message) {
                if (isViewAttached()) {
                    getView().hideReplyProgress();
                    getView().onReplySent(message, position);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttached()) {
                    getView().hideReplyProgress();
                    getView().showErrorMessage(AppUtils.getErrorMessage(e));
                    // Here the original text and position go back, with null in place of a
                    // submission id.
                    getView().reopenReply(contribution, text, position, null);
                }
            }
        }).execute();
    }
}
