/*
 * Value object pairing a host with a platform name. equals and hashCode both use exactly these two
 * fields, so Server instances behave consistently as keys in hash sets and maps, and a null field
 * equals only another null.
 */
package com.melvevo.lemmy.datatypes.server;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Server {
    @SerializedName("host")
    private String host;

    @SerializedName("platform")
    private String platform;

    public Server(String host, String platform) {
        this.host = host;
        this.platform = platform;
    }

    @Override
    public boolean equals(Object o) {
        // getClass comparison instead of instanceof, so a subclass instance never equals a plain
        // Server.
        if (o == null || getClass() != o.getClass()) return false;
        Server server = (Server) o;
        return Objects.equals(host, server.host) &&
                Objects.equals(platform, server.platform);
    }

    public String getHost() {
        return host;
    }

    public String getPlatform() {
        return platform;
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, platform);
    }

    /**
     * Case-insensitive and called on the literal, so a null platform returns false.
     */
    public boolean isPiefed() {
        return "piefed".equalsIgnoreCase(platform);
    }

    @Override
    public String toString() {
        // Example: host "example.org" with platform "lemmy" gives "example.org lemmy".
        return host + " " + platform;
    }
}
