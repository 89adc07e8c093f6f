// Stand-in for Amazon Publisher Services (com.amazon.device.ads.AdRegistration).
package com.amazon.device.ads;

import android.content.Context;

/**
 * It only keeps one instance, while the APS SDK applies the key and settings given.
 */
public class AdRegistration {
    private static AdRegistration instance;

    private AdRegistration() {
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }
}
