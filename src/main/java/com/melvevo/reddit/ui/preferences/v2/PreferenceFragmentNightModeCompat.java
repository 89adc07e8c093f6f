/*
 * Builds the night-mode settings screen from the advanced_night_mode XML and keeps it in step with
 * the stored settings. On creation and on each resume, the start and end summaries are rewritten
 * from SettingsUtils as clock times in the device's format. The two time pickers are visible only
 * while the theme is scheduled. A shared-preference listener, registered in onCreatePreferences
 * and removed in onDestroy, repeats the matching refresh and calls AnalyticsTracker.update() when
 * the mode type or either time changes.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.preferences.v2.custom.TimePreference;
import com.melvevo.reddit.ui.preferences.v2.custom.TimePreferenceDialogFragmentCompat;

import app.settings.SettingsUtils;

import analytics.AnalyticsTracker;

import org.joda.time.DateTime;

public class PreferenceFragmentNightModeCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.advanced_night_mode, rootKey);
        // Registered after the XML is inflated, so that the refreshes triggered by later changes
        // can find their preferences.
        SettingsUtils.registerPreferenceListener(getActivity(), this);
        setStartTimeSummary();
        setEndTimeSummary();
        updatePreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onResume() {
        // Summaries are read again here so that they match the stored minutes whenever the screen
        // comes back to the front.
        super.onResume();
        setStartTimeSummary();
        setEndTimeSummary();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_theme_mode_type".equals(key)) {
            updatePreferences();
            AnalyticsTracker.update();
        }

        if ("pref_theme_night_start_minutes".equals(key)) {
            setStartTimeSummary();
            AnalyticsTracker.update();
        }

        if ("pref_theme_night_end_minutes".equals(key)) {
            setEndTimeSummary();
            AnalyticsTracker.update();
        }
    }

    @Override
    public void onDisplayPreferenceDialog(@NonNull Preference preference) {
        TimePreferenceDialogFragmentCompat f = null;

        if (preference instanceof TimePreference) {
            // Only TimePreference gets the custom picker, built from the preference key; every
            // other dialog preference falls through to the library handling in the else branch.
            f = TimePreferenceDialogFragmentCompat.newInstance(preference.getKey());
        }

        if (f != null) {
            f.setTargetFragment(this, 0);
            f.show(getParentFragmentManager(), "androidx.fragment.app.DialogFragment");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    private void updatePreferences() {
        // Both pickers are shown only while isThemeScheduled() is true, and this runs again each
        // time pref_theme_mode_type changes.
        boolean scheduled = SettingsUtils.getInstance().isThemeScheduled();

        updatePreferenceState("pref_theme_night_start_minutes", scheduled);
        updatePreferenceState("pref_theme_night_end_minutes", scheduled);
    }

    private void updatePreferenceState(String preferenceKey, boolean visible) {
        Preference p = findPreference(preferenceKey);

        if (p != null) {
            p.setVisible(visible);
        }
    }

    private void setStartTimeSummary() {
        setTimeSummary("pref_theme_night_start_minutes", SettingsUtils.getInstance().getThemeNightStartMinutes());
    }

    private void setEndTimeSummary() {
        setTimeSummary("pref_theme_night_end_minutes", SettingsUtils.getInstance().getThemeNightEndMinutes());
    }

    private void setTimeSummary(String key, int minutes) {
        // Splits minutes since midnight into clock fields. For example, 1350 gives hours 22 and
        // minutesResidual 30. Values outside 0 to 1439 produce an hour or minute that Joda-Time
        // rejects with an exception.
        int hours = minutes / 60;
        int minutesResidual = minutes % 60;

        // Only the hour and minute matter here; the date and seconds of now are carried along but
        // are not shown by a time format.
        final DateTime timeNow = new DateTime().withHourOfDay(hours).withMinuteOfHour(minutesResidual);

        // Follows the device's 12- or 24-hour setting, so the 1350 example shows as 22:30 or as
        // 10:30 PM.
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(getActivity());
        String timeString = timeFormat.format(timeNow.toDate());
        Preference p = findPreference(key);

        if (p != null) {
            p.setSummary(timeString);
        }
    }
}
