package com.melvevo.reddit.models.synccit;

/**
 * synccit's answer to adding an account or a device: a success text (and the device auth key), or
 * an error text.
 */
public class AddModel {
    private String success;
    private String error;
    private String auth;

    public String getAuth() {
        return auth;
    }

    public String getError() {
        return error;
    }

    public boolean isSuccessful() {
        return success != null;
    }
}
