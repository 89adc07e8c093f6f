/*
 * Shows the bottom navigation settings from R.xml.pref_bottom_navigation and, while registered
 * between onCreatePreferences and onDestroy, sets the static flag SettingsUtils.isNightTheme to
 * true whenever either bottom navigation key changes.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

public class PreferenceFragmentBottomNavigationCompat extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_bottom_navigation, rootKey);

        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys on this screen are only stored, with no further action here.
        if ("pref_bottom_navigation".equals(key) || "pref_bottom_navigation_hide_on_scroll".equals(key)) {
            SettingsUtils.isNightTheme = true;
        }
    }
}
