/*
 * Manages theme mode scheduling. It shows the chosen mode and the night start and end times as
 * summaries, and enables the two time entries only when the theme is scheduled. Summaries and
 * enabled states are set once in onCreate after inflation and then refreshed per key by the change
 * listener, and the time summaries are refreshed again in onResume. Changing the mode also reports
 * to AnalyticsTracker.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.format.DateFormat;

import analytics.AnalyticsTracker;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

import org.joda.time.DateTime;

/**
 * Preference Fragment with night mode settings
 */

public class PreferenceFragmentNightMode extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private void updateThemeModeSummary() {
        ListPreference modePref = (ListPreference) findPreference("pref_theme_mode_type");
        String mode = SettingsUtils.getInstance().getThemeModeType();
        int index = modePref.findIndexOfValue(mode);
        modePref.setSummary(index >= 0 ? modePref.getEntries()[index] : null);
    }

    private void updateNightEndTimeSummary() {
        int hour = SettingsUtils.getInstance().getThemeNightEndHour();
        int minute = SettingsUtils.getInstance().getThemeNightEndMinute();

        // The current date is kept and only hour and minute are replaced, because the formatter
        // shows just the time. Joda rejects an hour outside 0 to 23 or a minute outside 0 to 59
        // with an exception. For example hour 22 and minute 5 format as "22:05" or "10:05 PM",
        // depending on the device's 12/24-hour setting.
        DateTime dt = new DateTime().withHourOfDay(hour).withMinuteOfHour(minute);
        String endTime = DateFormat.getTimeFormat(getActivity()).format(dt.toDate());

        Preference endPref = findPreference("pref_theme_night_end_time");
        endPref.setSummary(endTime);
    }

    private void updateNightStartTimeSummary() {
        int hour = SettingsUtils.getInstance().getThemeNightStartHour();
        int minute = SettingsUtils.getInstance().getThemeNightStartMinute();

        DateTime dt = new DateTime().withHourOfDay(hour).withMinuteOfHour(minute);
        String startTime = DateFormat.getTimeFormat(getActivity()).format(dt.toDate());

        Preference startPref = findPreference("pref_theme_night_start_time");
        startPref.setSummary(startTime);
    }

    /**
     * Keys with no matching entry are skipped instead of failing.
     */
    private void setPreferenceEnabled(String key, boolean enabled) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setEnabled(enabled);
        }
    }

    private void updateNightTimePreferencesEnabled() {
        // Both time entries follow the scheduled flag together, so when the mode is not scheduled
        // neither can be edited.
        boolean scheduledEnabled = SettingsUtils.getInstance().isThemeScheduled();
        setPreferenceEnabled("pref_theme_night_start_time", scheduledEnabled);
        setPreferenceEnabled("pref_theme_night_end_time", scheduledEnabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_night_mode);
        SettingsUtils.registerPreferenceListener(getActivity(), this);
        updateThemeModeSummary();
        updateNightStartTimeSummary();
        updateNightEndTimeSummary();
        updateNightTimePreferencesEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    /**
     * Re-reading on resume also picks up a change to the device's 12/24-hour setting made while
     * the fragment was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateNightStartTimeSummary();
        updateNightEndTimeSummary();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_theme_mode_type".equals(key)) {
            updateThemeModeSummary();
        }

        // A mode change also re-checks whether the time entries are enabled and reports the change
        // to analytics.
        if ("pref_theme_mode_type".equals(key)) {
            updateNightTimePreferencesEnabled();
            AnalyticsTracker.onThemeModeChanged();
        }

        if ("pref_theme_night_start_time".equals(key)) {
            updateNightStartTimeSummary();
        }

        if ("pref_theme_night_end_time".equals(key)) {
            updateNightEndTimeSummary();
        }
    }

}
