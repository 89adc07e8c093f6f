/*
 * Shows the toolbar's main action as the summary and icon of its list entry, and sets static flags
 * on SettingsUtils when toolbar keys change. The entry is updated after inflation in onCreate and
 * again whenever its key changes, while the fragment listens from onCreate to onDestroy.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

/**
 * Preference Fragment with toolbar settings
 */

public class PreferenceFragmentToolbar extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {


    private void updateMainActionPreference() {
        ListPreference mainActionPref = (ListPreference) findPreference("pref_toolbar_main_action");
        String mainAction = SettingsUtils.getInstance().getToolbarMainAction();
        int index = mainActionPref.findIndexOfValue(mainAction);
        mainActionPref.setSummary(index >= 0 ? mainActionPref.getEntries()[index] : null);

        // The icon follows the integer form of the setting: 0, 1 and 2 each pick an icon, and any
        // other value leaves the current icon unchanged.
        switch (SettingsUtils.getInstance().getToolbarMainActionInt()) {
            case 0:
                mainActionPref.setIcon(R.drawable.ic_view_list_24px);
                break;
            case 1:
                mainActionPref.setIcon(R.drawable.ic_view_quilt_24px);
                break;
            case 2:
                mainActionPref.setIcon(R.drawable.ic_inbox_white_24px);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_toolbar);
        SettingsUtils.registerPreferenceListener(getActivity(), this);
        updateMainActionPreference();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_toolbar".equals(key)
                || "pref_show_subreddit_header".equals(key)) {
            // Either of these keys sets isAdsEnabled to true; a main-action change instead
            // refreshes the entry and sets isNightTheme.
            SettingsUtils.isAdsEnabled = true;
        }

        if ("pref_toolbar_main_action".equals(key)) {
            updateMainActionPreference();
            SettingsUtils.isNightTheme = true;
        }
    }

}
