package app.theme;

import app.settings.SettingsUtils;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Switches between the light, dark and system theme modes. The choice is saved in the settings and
 * handed to AppCompatDelegate, which recreates the running activities.
 */
public class ThemeModeManager {

    public static void useSystem() {
        SettingsUtils.getInstance().setThemeModeAuto(true);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static void enableNight() {
        SettingsUtils.getInstance().setThemeModeAuto(false);
        SettingsUtils.getInstance().setThemeModeOn();
        SettingsUtils.getInstance().setThemeModeDark();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    public static void disableNight() {
        SettingsUtils.getInstance().setThemeModeAuto(false);
        SettingsUtils.getInstance().setThemeModeOff();
        SettingsUtils.getInstance().setThemeModeLight();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
