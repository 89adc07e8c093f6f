/*
 * Carries one login outcome: either an error resource id, optionally with a text message set
 * afterwards, or a LoginSuccess. Each constructor fills only one side and leaves the other null,
 * and the activity checks the error before the success.
 */
package com.melvevo.lemmy.ui.account.simple;

public class LoginResult {
    private Integer errorResId;
    private String errorMessage;
    private LoginSuccess success;

    public LoginResult(Integer error) {
        this.errorResId = error;
    }

    Integer getErrorResId() {
        return errorResId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    LoginSuccess getSuccess() {
        return success;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public LoginResult(LoginSuccess success) {
        this.success = success;
    }
}
