/*
 * Shows the advanced appearance settings and listens for preference changes through SettingsUtils
 * between onCreate and onDestroy. Toggling the colored status bar or the colored navigation bar
 * sets the static SettingsUtils.recreateNeeded flag. Other keys are ignored.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

/**
 * Advanced appearance preferences
 */
public class PreferenceFragmentAppearanceAdvanced extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_appearance_advanced);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        CheckBoxPreference coloredNavBarPreference = (CheckBoxPreference) findPreference("pref_colored_nav_bar");
        CheckBoxPreference coloredStatusBarPreference = (CheckBoxPreference) findPreference("pref_colored_status_bar");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Either bar color switch is enough to set the flag. This class only ever sets it to true
        // and never clears it.
        if ("pref_colored_status_bar".equals(key) || "pref_colored_nav_bar".equals(key)) {
            SettingsUtils.recreateNeeded = true;
        }
    }

}
