/*
 * Checks the night-mode screen and ThemeUtils.isNightTime against the same shared preferences. The
 * start and end rows are shown or hidden by preference writes made after the screen is up, so the
 * screen must follow preference changes without being rebuilt. Night time is tested by pinning
 * Joda's clock to fixed times of one day and asking ThemeUtils. The @After hook hands the clock
 * back to the system.
 */
package com.melvevo.reddit.ui.preferences.v2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.SettingsUtils;
import app.util.ThemeUtils;

/** Night-mode schedule: the times show only for a scheduled mode, and night is the start-to-end span, across midnight too. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentNightModeCompatTest {

    @After
    public void realClock() {
        // Runs even when an assertion fails, so a fixed clock never leaks into later tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void scheduleRules() {
        SettingsUtils settings = SettingsUtils.getInstance();
        // The extra names the fragment SettingsActivityCompat shows; here it is set directly
        // instead of through ActivityLauncher.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivityCompat.class)
                .putExtra("extra_show_fragment", PreferenceFragmentNightModeCompat.class.getName());
        SettingsActivityCompat activity = Robolectric.buildActivity(SettingsActivityCompat.class, intent).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // With no mode type stored yet, the times are hidden.
        assertFalse(screen.findPreference("pref_theme_night_start_minutes").isVisible());
        // commit writes synchronously before returning, so the change is in place when the next
        // line checks the rows.
        settings.getPreferences().edit().putString("pref_theme_mode_type", "scheduled").commit();
        assertTrue(screen.findPreference("pref_theme_night_start_minutes").isVisible());
        assertTrue(screen.findPreference("pref_theme_night_end_minutes").isVisible());
        // setThemeModeOn leaves the scheduled mode, which hides the times again.
        settings.setThemeModeOn();
        assertFalse(screen.findPreference("pref_theme_night_end_minutes").isVisible());

        // 22:00 to 07:00 wraps midnight; the end minute is already day.
        settings.getPreferences().edit().putInt("pref_theme_night_start_minutes", 22 * 60).putInt("pref_theme_night_end_minutes", 7 * 60).commit();
        assertTrue(nightAt(23, 30));
        assertTrue(nightAt(3, 0));
        assertFalse(nightAt(7, 0));
        assertFalse(nightAt(12, 0));
        // The start minute itself counts as night, so the span includes its start and excludes its
        // end.
        assertTrue(nightAt(22, 0));
        // 13:00 to 15:00 does not wrap.
        settings.getPreferences().edit().putInt("pref_theme_night_start_minutes", 13 * 60).putInt("pref_theme_night_end_minutes", 15 * 60).commit();
        assertTrue(nightAt(14, 0));
        assertFalse(nightAt(23, 30));
    }

    private static boolean nightAt(int hour, int minute) {
        // The date is arbitrary and the DateTime is built in the JVM's default zone; the result
        // depends on isNightTime reading Joda's fixed clock.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 3, 10, hour, minute).getMillis());
        return ThemeUtils.isNightTime();
    }
}
