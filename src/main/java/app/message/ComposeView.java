/*
 * View contract for composing a message; showing a captcha is optional and does nothing by
 * default.
 */
package app.message;

import net.dean.jraw.models.Captcha;

import views.BaseView;

public interface ComposeView extends BaseView {
    void onMessageSent();

    default void showCaptcha(Captcha captcha) {
    }
}
