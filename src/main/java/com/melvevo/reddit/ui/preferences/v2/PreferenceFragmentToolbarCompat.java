/*
 * Builds the toolbar settings screen from the advanced_toolbar XML and keeps the main-action
 * entry's icon matching its stored value. A shared-preference listener, registered in
 * onCreatePreferences and removed in onDestroy, sets SettingsUtils.isAdsEnabled for the toolbar
 * and header keys. For the main-action key it refreshes the icon and then sets
 * SettingsUtils.isNightTheme.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;

import app.config.RemoteConfig;
import app.settings.SettingsUtils;

public class PreferenceFragmentToolbarCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.advanced_toolbar, rootKey);

        final Preference headerPref = findPreference("pref_toolbar_header_type");
        if (headerPref != null) {
            // Comparing from the literal keeps a null RemoteConfig value from throwing, and the
            // entry shows only for exactly "prefs".
            headerPref.setVisible("prefs".equals(RemoteConfig.getCommunityHeader()));
        }

        // listener
        SettingsUtils.registerPreferenceListener(getActivity(), this);

        // set icon for main toolbar action
        setMainActionSummary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if ("pref_toolbar".equals(key)) {
            SettingsUtils.isAdsEnabled = true;
        }

        if ("pref_show_subreddit_header".equals(key) || "pref_header_show_description".equals(key)
                || "pref_toolbar_header_type".equals(key)) {
            SettingsUtils.isAdsEnabled = true;
        }

        if ("pref_toolbar_main_action".equals(key)) {
            setMainActionSummary();
            SettingsUtils.isNightTheme = true;
        }
    }

    private void setMainActionSummary() {
        // Cast and used without a null check, so the XML must define this key as a ListPreference.
        final ListPreference mainActionPrefs = (ListPreference) findPreference("pref_toolbar_main_action");

        int mainAction = SettingsUtils.getInstance().getToolbarMainActionInt();

        // Values 0, 1 and 2 map to the image, refresh and chat-bubble icons; any other value
        // leaves the current icon unchanged.
        switch (mainAction) {
            case 0:
                mainActionPrefs.setIcon(R.drawable.ic_image_24dp);
                break;

            case 1:
                mainActionPrefs.setIcon(R.drawable.ic_refresh_24dp);
                break;

            case 2:
                mainActionPrefs.setIcon(R.drawable.ic_chat_bubble_24dp);
                break;
        }
    }
}
