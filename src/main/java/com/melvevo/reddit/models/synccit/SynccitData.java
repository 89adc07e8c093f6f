package com.melvevo.reddit.models.synccit;

/**
 * The saved synccit login: the username and the device auth key.
 */
public class SynccitData {
    private final String username;
    private final String device;

    public SynccitData(String username, String device) {
        this.username = username;
        this.device = device;
    }

    public String getDevice() {
        return device;
    }

    public String getUsername() {
        return username;
    }
}
