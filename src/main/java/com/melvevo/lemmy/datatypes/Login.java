/*
 * Login credentials built from one name and a password, with an optional two-factor token.
 */
package com.melvevo.lemmy.datatypes;

public class Login {
    private String totp_2fa_token;
    private String username_or_email;
    private String username;
    private String password;

    public Login(String username, String password) {
        // The single name argument fills both username_or_email and username. setUsername_or_email
        // later changes only the first, so the two can differ afterwards.
        this.username_or_email = username;
        this.username = username;
        this.password = password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Optional; the token stays null unless this setter is called.
     */
    public void setTotp_2fa_token(String totp_2fa_token) {
        this.totp_2fa_token = totp_2fa_token;
    }

    public void setUsername_or_email(String username_or_email) {
        this.username_or_email = username_or_email;
    }
}
