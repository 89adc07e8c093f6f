package analytics;

import android.app.Activity;

import app.settings.SettingsUtils;
import logging.Logger;

/**
 * Screen and setting events. Nothing is sent while the statistics setting is off.
 */
public class AnalyticsTracker {

    private static boolean enabled;

    public static void initialize() {
        enabled = SettingsUtils.getInstance().isStatisticsEnabled();
    }

    public static void trackScreen(Activity activity) {
        track("screen " + activity.getClass().getSimpleName());
    }

    public static void trackSettingChange() {
        track("setting changed");
    }

    public static void onSettingChanged() {
        track("setting changed");
    }

    public static void update() {
        track("night theme schedule changed");
    }

    public static void onThemeModeChanged() {
        track("theme mode changed");
    }

    /**
     * A new night theme shows at once only while the dark mode is active.
     */
    public static boolean shouldRecreateForTheme(Activity activity) {
        track("night theme changed");
        return SettingsUtils.getInstance().isThemeModeDark();
    }

    private static void track(String event) {
        if (enabled) {
            Logger.debug("Analytics: %s", event);
        }
    }
}
