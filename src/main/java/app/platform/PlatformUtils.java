package app.platform;

public class PlatformUtils {

    /**
     * Message threads need no platform feature, so every Android version the app runs on
     * supports them.
     */
    public static boolean isSupported() {
        return true;
    }
}
