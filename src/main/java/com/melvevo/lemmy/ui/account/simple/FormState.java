/*
 * Holds one outcome of validateForm: either error string resource ids for the fields, or no errors
 * plus a submitting flag. The three-argument constructor always leaves submitting false, while the
 * boolean constructor clears all errors. The activity starts a login only when submitting is true.
 */
package com.melvevo.lemmy.ui.account.simple;

// Data validation state of the login form.
class FormState {
    private Integer instanceError;
    private Integer usernameError;
    private Integer passwordError;
    private boolean submitting;

    FormState(Integer instanceError, Integer usernameError, Integer passwordError) {
        this.instanceError = instanceError;
        this.usernameError = usernameError;
        this.passwordError = passwordError;
        this.submitting = false;
    }

    public Integer getInstanceError() {
        return instanceError;
    }

    Integer getPasswordError() {
        return passwordError;
    }

    Integer getUsernameError() {
        return usernameError;
    }

    boolean isSubmitting() {
        return submitting;
    }

    FormState(boolean isDataValid) {
        this.instanceError = null;
        this.usernameError = null;
        this.passwordError = null;
        this.submitting = isDataValid;
    }
}
