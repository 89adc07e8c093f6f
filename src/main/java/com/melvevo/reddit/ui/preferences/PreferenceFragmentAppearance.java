/*
 * Shows the appearance settings, where the theme row opens a separate theme screen through
 * ActivityLauncher instead of holding a value. The fragment registers through SettingsUtils as a
 * preference listener on create and unregisters on destroy. Its change callback does nothing.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import app.settings.SettingsUtils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

/**
 * Appearance preferences
 */
public class PreferenceFragmentAppearance extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_appearance);

        // The XML must define a row keyed pref_theme, because the result of findPreference is used
        // without a null check.
        findPreference("pref_theme").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openTheme(getActivity());
                // Returning true reports the click as handled.
                return true;
            }
        });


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
