/*
 * Sends one private message on an AsyncTask. doInBackground calls the account manager off the main
 * thread and stores any failure in a field instead of throwing. onPostExecute then runs on the
 * main thread and reads those fields to choose the callback path. An ApiException is kept apart
 * from other exceptions so that it can be paired with a captcha.
 */
package app.message;

import app.account.AccountDataManager;

import android.os.AsyncTask;

import com.melvevo.reddit.models.reddit.MessageModel;

import net.dean.jraw.ApiException;
import net.dean.jraw.models.Captcha;

public class SendMessageTask extends AsyncTask<Void, Void, MessageModel> {

    String recipient;
    String subject;
    String body;

    Captcha captcha;
    Captcha captchaObject;
    String captchaAnswer;
    ApiException apiException;
    Exception exception;

    private SendMessageCallback callback;

    public SendMessageTask(String recipient, String subject, String body, Captcha captchaObject, String captchaAnswer,
                           SendMessageCallback callback) {
        this.recipient = recipient;
        this.subject = subject;
        this.body = body;
        this.captchaObject = captchaObject;
        this.captchaAnswer = captchaAnswer;
        this.callback = callback;
    }

    @Override
    protected MessageModel doInBackground(Void... params) {
        MessageModel response = null;
        try {
            response = AccountDataManager.peekInstance().sendPrivateMessage(recipient, subject, body, captchaObject, captchaAnswer);
        } catch (ApiException e) {
            apiException = e;
        } catch (Exception e) {
            exception = e;
        }
        return response;
    }

    @Override
    protected void onPostExecute(MessageModel message) {
        super.onPostExecute(message);

        if (apiException != null) {
            // With a captcha, onCaptchaRequired runs before showError, so the view hides progress
            // and shows the captcha before the error text.
            if (captcha != null) {
                callback.onCaptchaRequired(captcha);
                callback.showError(apiException.getExplanation());
            } else {
                callback.onError(apiException);
            }
        } else if (exception != null) {
            callback.onError(exception);
        } else {
            // Reached only when neither exception field was set; message is whatever
            // sendPrivateMessage returned.
            callback.onSent(message);
        }
    }

    public interface SendMessageCallback {
        void showError(String error);

        void onCaptchaRequired(Captcha captchaObject);

        void onSent(MessageModel message);

        void onError(Exception e);
    }
}
