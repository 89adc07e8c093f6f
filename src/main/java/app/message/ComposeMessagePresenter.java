/*
 * Drives the compose screen. sendMessage shows progress, hands the message to a
 * SendMessageManager, and turns the task's outcome into hide-progress plus a sent, captcha or
 * error call on the view. The view can detach while a send is running, so every callback checks
 * isViewAttached first, and outcomes that arrive while detached are dropped. Detaching without
 * retaining the instance cancels the pending send.
 */
package app.message;

import app.presenter.BasePresenter;
import app.util.AppUtils;

import com.melvevo.reddit.models.reddit.MessageModel;

import net.dean.jraw.models.Captcha;

public class ComposeMessagePresenter extends BasePresenter<ComposeView> {

    /**
     * One manager per presenter, so a second send through it cancels a send that is still running.
     */
    SendMessageManager sender = new SendMessageManager();

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (!retainInstance) {
            sender.cancelSend();
        }
    }

    public void sendMessage(String recipient, String subject, String message, Captcha captchaObject, String captchaAnswer) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        sender.sendMessage(recipient, subject, message, captchaObject, captchaAnswer, new SendMessageTask.SendMessageCallback() {
            @Override
            public void showError(String error) {
                // Progress is left as is here: the task calls showError only right after
                // onCaptchaRequired, which has already hidden it.
                if (isViewAttached()) {
                    getView().showError(error);
                }
            }

            @Override
            public void onCaptchaRequired(Captcha captchaObject) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showCaptcha(captchaObject);
                }
            }

            @Override
            public void onSent(MessageModel message) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onMessageSent();
                }
            }

            @Override
            public void onError(Exception exception) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showError(AppUtils.getErrorMessage(exception));
                }

            }
        });
    }
}
