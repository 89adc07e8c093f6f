/*
 * Shows the advanced appearance settings and reacts to the colored status bar and navigation bar
 * options. When either changes, it sets the static flag SettingsUtils.isFavoritesFlag to true and
 * recreates the host activity. The change listener is registered in onCreatePreferences and
 * removed in onDestroy.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

public class PreferenceFragmentAppearanceAdvancedCompat extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_appearance_advanced, rootKey);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        // Colored status bar and navigation bar
        CheckBoxPreference checkBoxNavBar = (CheckBoxPreference) findPreference("pref_colored_nav_bar");
        CheckBoxPreference checkBoxStatusBar = (CheckBoxPreference) findPreference("pref_colored_status_bar");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only these two keys trigger a reaction; changes to any other key are ignored here.
        if ("pref_colored_status_bar".equals(key)
                || "pref_colored_nav_bar".equals(key)) {
            SettingsUtils.isFavoritesFlag = true;
            // Recreate current activity to change the status bar color
            if (getActivity() != null) {
                getActivity().recreate();
            }
        }
    }

}
