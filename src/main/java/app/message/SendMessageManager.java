/*
 * Keeps one current SendMessageTask: each new send cancels an unfinished previous task before
 * starting its own, and cancelSend stops the current one.
 */
package app.message;

import net.dean.jraw.models.Captcha;

public class SendMessageManager {

    private SendMessageTask task;

    public void cancelSend() {
        if (task != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so its callback
            // never fires.
            task.cancel(true);
        }
    }

    public void sendMessage(String recipient, String subject, String message, Captcha captchaObject, String captchaAnswer,
                            SendMessageTask.SendMessageCallback callback) {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }

        task = new SendMessageTask(recipient, subject, message, captchaObject, captchaAnswer, callback);
        task.execute();
    }
}
