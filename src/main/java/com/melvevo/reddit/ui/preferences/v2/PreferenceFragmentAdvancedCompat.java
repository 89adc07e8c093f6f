/*
 * Shows the advanced settings screen from R.xml.pref_advanced and registers itself as a
 * shared-preference change listener for its lifetime; the change callback is empty, so edits are
 * only stored.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

public class PreferenceFragmentAdvancedCompat extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_advanced, rootKey);

        // Registration here is paired with removal in onDestroy, so both follow the fragment's own
        // create and destroy, not its view.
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
