/*
 * Loads the advanced settings screen from its XML resource and registers with SettingsUtils as a
 * shared-preference listener on create, unregistering on destroy. Its change callback is empty, so
 * edits here are stored by the framework without raising any SettingsUtils flag.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

public class PreferenceFragmentAdvanced extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_advanced);

        // Registration comes after the XML is loaded and is undone in onDestroy, so the listener
        // lives exactly as long as the fragment.
        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
