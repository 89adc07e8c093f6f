/*
 * Shows the bottom navigation settings and listens for changes through SettingsUtils while the
 * fragment exists. Toggling bottom navigation or its hide-on-scroll option sets the static
 * navigationChanged flag on SettingsUtils, and other keys are ignored.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

/**
 * Bottom navigation preferences
 */
public class PreferenceFragmentBottomNavigation extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_bottom_navigation);

        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_bottom_navigation".equals(key) || "pref_bottom_navigation_hide_on_scroll".equals(key)) {
            // The fragment only sets this flag to true and never clears it.
            SettingsUtils.navigationChanged = true;
        }
    }

}
