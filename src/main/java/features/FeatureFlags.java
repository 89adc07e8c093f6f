package features;

import app.config.RemoteConfig;

/**
 * Remote feature switches read by the comments screen.
 */
public class FeatureFlags {

    /**
     * The gallery carousel is limited while the remote gallery view is off.
     */
    public static boolean isGalleryLimited() {
        return !RemoteConfig.isGalleryView();
    }

    /**
     * Mention suggestions in the reply editor follow the remote person-suggestion flag.
     */
    public static boolean isMentionsEnabled() {
        return RemoteConfig.isFormatSuggestPerson();
    }
}
