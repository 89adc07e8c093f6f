/*
 * Maps remote config to networks: the banner setting picks the primary platform and the native
 * setting the secondary. isDebug is fixed at false, which turns off the debug branches shown.
 */
package ads.mediation;

import app.config.RemoteConfig;

public abstract class MediationSettings {
    // get preferred ad platform
    public static MediationNetwork getPrimaryPlatform() {
        return MediationNetwork.fromName(RemoteConfig.getAdsMediationBanner());
    }

    public static MediationNetwork getSecondaryPlatform() {
        return MediationNetwork.fromName(RemoteConfig.getAdsMediationNative());
    }

    // get application mode
    public static boolean isDebug() {
        return false;
    }
}
