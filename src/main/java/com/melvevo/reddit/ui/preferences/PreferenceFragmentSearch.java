/*
 * Sets up search settings. Two list entries show the stored default search sorting and period as
 * summaries, and two click entries open the saved-searches screen and a wiki help page. Summaries
 * are filled after inflation in onCreate, and each one is refreshed when its own key changes while
 * the fragment is registered as a listener, until onDestroy.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import app.settings.SettingsUtils;

/**
 * Preference Fragment with search settings
 */

public class PreferenceFragmentSearch extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private void updateSearchPeriodSummary() {
        ListPreference defaultSearchPeriodPref = (ListPreference) findPreference("pref_default_search_period");
        String defaultSearchPeriod = SettingsUtils.getInstance().getDefaultSearchPeriod();
        // An unmatched stored value gives index -1 and clears the summary instead of indexing out
        // of range.
        int index = defaultSearchPeriodPref.findIndexOfValue(defaultSearchPeriod);
        defaultSearchPeriodPref.setSummary(index >= 0 ? defaultSearchPeriodPref.getEntries()[index] : null);
    }

    private void updateSearchSortingSummary() {
        ListPreference defaultSearchSortingPref = (ListPreference) findPreference("pref_default_search_sorting");
        String defaultSearchSort = SettingsUtils.getInstance().getDefaultSearchSorting();
        int index = defaultSearchSortingPref.findIndexOfValue(defaultSearchSort);
        defaultSearchSortingPref.setSummary(index >= 0 ? defaultSearchSortingPref.getEntries()[index] : null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_search);
        findPreference("pref_saved_searches").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openManageSearches(getActivity());
                return true;
            }
        });
        findPreference("pref_search_advanced_help").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The wiki page is opened with an empty first argument and the page name "search".
                ActivityLauncher.openWikiPage(getActivity(), "", "search");
                return true;
            }
        });

        SettingsUtils.registerPreferenceListener(getActivity(), this);
        // Both summaries are set here because onSharedPreferenceChanged fires only for later
        // changes, not for the values already stored.
        updateSearchSortingSummary();
        updateSearchPeriodSummary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The two keys are checked independently, and each change refreshes only its own summary.
        if ("pref_default_search_sorting".equals(key)) {
            updateSearchSortingSummary();
        }
        if ("pref_default_search_period".equals(key)) {
            updateSearchPeriodSummary();
        }
    }
}
