/*
 * Collects sign-up input through setters and exposes no getters. Each setter stores its argument
 * exactly as given, with no trimming and no comparison of password with password_verify.
 */
package com.melvevo.lemmy.datatypes;

public class Register {
    private String answer;
    private String captcha_answer;
    private String captcha_uuid;
    private String email;
    private String honeypot;
    private String password;
    private String password_verify;
    /**
     * A primitive boolean, so a Register that never calls setShow_nsfw carries false.
     */
    private boolean show_nsfw;
    private String username;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCaptcha_answer(String captcha_answer) {
        this.captcha_answer = captcha_answer;
    }

    public void setCaptcha_uuid(String captcha_uuid) {
        this.captcha_uuid = captcha_uuid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHoneypot(String honeypot) {
        this.honeypot = honeypot;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword_verify(String password_verify) {
        this.password_verify = password_verify;
    }

    public void setShow_nsfw(boolean show_nsfw) {
        this.show_nsfw = show_nsfw;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
