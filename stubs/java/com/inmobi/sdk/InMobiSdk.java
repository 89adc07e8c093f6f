// Stand-in for the InMobi SDK (com.inmobi.sdk.InMobiSdk).
package com.inmobi.sdk;

public final class InMobiSdk {
    public enum LogLevel {
        NONE, ERROR, DEBUG
    }

    private InMobiSdk() {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }
}
