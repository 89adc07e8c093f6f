/*
 * Shows the chosen browser as the summary of the browser list entry and keeps it current. The
 * screen is inflated in onCreate, where the fragment also registers as a shared-preference
 * listener; it unregisters in onDestroy. Each change to the browser key re-reads the setting and
 * looks up its display label again.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

/**
 * Preference Fragment with link settings
 */

public class PreferenceFragmentLinks extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private void updateBrowserSummary() {
        ListPreference browserPref = (ListPreference) findPreference("pref_browser");
        String browser = SettingsUtils.getInstance().getBrowser();
        // findIndexOfValue returns -1 when the stored value matches no entry value, and then the
        // summary is cleared instead of indexing the entries array.
        int index = browserPref.findIndexOfValue(browser);
        browserPref.setSummary(index >= 0 ? browserPref.getEntries()[index] : null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_links);
        SettingsUtils.registerPreferenceListener(getActivity(), this);
        updateBrowserSummary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_browser".equals(key)) {
            updateBrowserSummary();
        }
    }
}
