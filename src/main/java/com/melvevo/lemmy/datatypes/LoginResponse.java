/*
 * Login result: a jwt string that is null when absent, and two primitive flags that read false
 * when unset.
 */
package com.melvevo.lemmy.datatypes;

public class LoginResponse {
    private String jwt;
    private boolean registration_created;
    private boolean verify_email_sent;

    public String getJwt() {
        return jwt;
    }

    public boolean isRegistration_created() {
        return registration_created;
    }

    public boolean isVerify_email_sent() {
        return verify_email_sent;
    }
}
