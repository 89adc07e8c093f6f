/*
 * Records the active network type once, at construction, and combines it with two settings to
 * decide whether a feature applies.
 */
package app.util;

import android.content.Context;

import app.settings.SettingsUtils;

public class ConnectionPolicy {
    int state = -1;

    public ConnectionPolicy(Context c) {
        state = AppUtils.getActiveNetworkType(c);
    }

    public boolean isWifiPolicy() {
        return state == 0;
    }

    public boolean isMobilePolicy() {
        return state == 1;
    }

    /**
     * Returns true for type 0 with isReduceMobile on, or for type 1 with isReduceWifi on. Any
     * other type, such as -1, returns false.
     */
    public boolean shouldUseFeature() {
        return isWifiPolicy() && SettingsUtils.getInstance().isReduceMobile() ||
                isMobilePolicy() && SettingsUtils.getInstance().isReduceWifi();
    }
}
