/*
 * Shows the general settings and turns two of them into static SettingsUtils state. A split screen
 * change sets recreateNeeded, and a subreddit prefix change recomputes SettingsUtils.prefixText
 * and sets navigationChanged.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

/**
 * General preferences
 */
public class PreferenceFragmentGeneral extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_general);

        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_split_screen".equals(key)) {
            SettingsUtils.recreateNeeded = true;
        }

        if ("pref_show_subreddit_prefix".equals(key)) {
            // prefixText becomes "r/" when the prefix is to be shown and the empty string
            // otherwise. It is read from SettingsUtils after the new value has been stored.
            SettingsUtils.prefixText = SettingsUtils.getInstance().isShowSubredditPrefix() ? "r/" : "";
            SettingsUtils.navigationChanged = true;
        }
    }
}
