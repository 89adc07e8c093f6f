/*
 * Builds the search settings screen from the advanced_search XML. One entry opens the
 * saved-searches manager, another opens the search wiki page, and the random NSFW suggestion entry
 * is always hidden. A shared-preference listener, registered in onCreatePreferences and removed in
 * onDestroy, schedules TrendingWorker when trending searches are switched on.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.work.trending.TrendingWorker;

import app.account.AccountDataManager;
import app.settings.SettingsUtils;

public class PreferenceFragmentSearchCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.advanced_search, rootKey);

        // Show manage searches screen
        final Preference manageSearchesPref = findPreference("pref_saved_searches");
        manageSearchesPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openManageSearches(getActivity());
                return true;
            }
        });

        // Advanced search help
        final Preference advancedSearchHelpPref = findPreference("pref_search_advanced_help");
        advancedSearchHelpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openWikiPage(getActivity(), "", "search");
                return true;
            }
        });

        // Missing category or entry simply leaves the NSFW suggestion as the XML declares it.
        final PreferenceCategory p = (PreferenceCategory) findPreference("suggestions");
        if (p != null) {
            // Always hidden
            final Preference showRandomNsfw = p.findPreference("pref_search_show_random_nsfw");
            if (showRandomNsfw != null) {
                showRandomNsfw.setVisible(false);
            }
        }

        // listener
        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Trending searches
        if ("pref_search_show_trending_searches".equals(key)) {
            // Enqueues only when the setting is now on and AccountDataManager holds no items.
            // Switching it off, or having items, schedules nothing, and the 2 is passed to
            // TrendingWorker.enqueue as it stands.
            if (SettingsUtils.getInstance().isSearchShowTrendingSearches() && AccountDataManager.peekInstance().getItems().isEmpty()) {
                TrendingWorker.enqueue(getContext(), 2);
            }
        }
    }
}
