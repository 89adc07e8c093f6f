/*
 * Shows the data saving screen: video quality, image loading, autoplay and cache settings.
 * onCreate loads the XML, registers through SettingsUtils, fills every list summary and the
 * current cache size, and sets which of the minimum and maximum video quality rows are enabled.
 * onSharedPreferenceChanged then refreshes only what depends on the changed key. Changing the
 * cache maximum also makes CacheManager apply the new limit. A flag set at creation decides
 * whether a warning toast appears on the first change to autoplay cards.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

import cache.CacheManager;

/**
 * Data saving preferences
 */
public class PreferenceFragmentDataSaving extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * True when the screen opened with the autoplay cards mode stored as 2. The first change to
     * that setting shows the warning toast and clears the flag, so the toast appears at most once
     * per fragment instance.
     */
    boolean pendingAutoplayToast = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_data_saving);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        updateVideoQualitySummary();
        updateVideoQualityMinSummary();
        updateVideoQualityMaxSummary();
        updateLoadImagesSummary();
        updateAutoplaySwipeSummary();
        updateAutoplayCardsSummary();
        updateCacheCurrentSizeSummary();
        updateCacheMaxSizeSummary();
        updateVideoQualityEnabled();

        // Read from the integer form of the autoplay cards setting. Any value other than 2 leaves
        // no toast pending.
        pendingAutoplayToast = (SettingsUtils.getInstance().getAutoplayCardsInt() == 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A new quality mode changes both its summary and which of the min and max rows can be
        // edited.
        if ("pref_video_quality".equals(key)) {
            updateVideoQualitySummary();
            updateVideoQualityEnabled();
        }

        // updateVideoQualityEnabled reads these switches only in quality mode 2, but it is rerun
        // on any change to them so the rows match the current values.
        if ("pref_reduce_mobile".equals(key) || "pref_reduce_wifi".equals(key)) {
            updateVideoQualityEnabled();
        }

        if ("pref_video_quality_min".equals(key)) {
            updateVideoQualityMinSummary();
        }

        if ("pref_video_quality_max".equals(key)) {
            updateVideoQualityMaxSummary();
        }

        if ("pref_load_images".equals(key)) {
            updateLoadImagesSummary();
        }

        if ("pref_autoplay_swipe".equals(key)) {
            updateAutoplaySwipeSummary();
        }

        if ("pref_autoplay_cards".equals(key)) {
            updateAutoplayCardsSummary();

            // The flag is cleared before the toast so later changes stay silent. The activity
            // check skips the toast when the fragment is no longer attached.
            if (pendingAutoplayToast) {
                pendingAutoplayToast = false;
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.warning_autoplay_cards, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The current cache size is shown as text from CacheManager rather than through an entry
        // lookup.
        if ("pref_cache_current_size".equals(key)) {
            updateCacheCurrentSizeSummary();
        }

        if ("pref_cache_max_size".equals(key)) {
            // The summary is updated first. Then CacheManager re-applies the limit from the newly
            // stored maximum.
            updateCacheMaxSizeSummary();
            CacheManager.applyMaxSize(getActivity());
        }
    }

    /*
    Summary updaters
     */

    private void updateVideoQualitySummary() {
        // Value-to-label lookup shared by all the list summary updaters. The stored value's index
        // in the entry values selects the displayed entry, and an unknown value (index -1) clears
        // the summary to null.
        ListPreference preference = (ListPreference) findPreference("pref_video_quality");
        String value = SettingsUtils.getInstance().getVideoQuality();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateVideoQualityMinSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_video_quality_min");
        String value = SettingsUtils.getInstance().getVideoQualityMin();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateVideoQualityMaxSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_video_quality_max");
        String value = SettingsUtils.getInstance().getVideoQualityMax();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateLoadImagesSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_load_images");
        String value = SettingsUtils.getInstance().getLoadImagesMode();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateAutoplaySwipeSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_autoplay_swipe");
        String value = SettingsUtils.getInstance().getAutoplaySwipe();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateAutoplayCardsSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_autoplay_cards");
        String value = SettingsUtils.getInstance().getAutoplayCards();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateCacheMaxSizeSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_cache_max_size");
        String value = SettingsUtils.getInstance().getCacheMaxSize();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    /**
     * The summary is whatever CacheManager.getCurrentSize returns for this activity. Nothing here
     * formats it.
     */
    private void updateCacheCurrentSizeSummary() {
        Preference cachePreference = findPreference("pref_cache_current_size");
        cachePreference.setSummary(CacheManager.getCurrentSize(getActivity()));
    }

    /**
     * Enables the min and max quality rows according to the stored quality mode. Mode 0 enables
     * only min, and mode 1 only max. In mode 2, min is enabled when either reduce switch is on,
     * and max is enabled unless both are on. For example, mobile on and wifi off enables both
     * rows, both on enables only min, and both off enables only max. Any other mode leaves the
     * rows as they were. The null checks let this run before the screen or the video category
     * exists.
     */
    private void updateVideoQualityEnabled() {
        if (getPreferenceScreen() != null) {
            PreferenceCategory videoCategory = (PreferenceCategory) findPreference("pref_data_videos_category");
            if (videoCategory != null) {
                Preference minQualityPreference = videoCategory.findPreference("pref_video_quality_min");
                Preference maxQualityPreference = videoCategory.findPreference("pref_video_quality_max");


                if (minQualityPreference != null && maxQualityPreference != null) {
                    int qualityMode = SettingsUtils.getInstance().getVideoQualityInt();
                    switch (qualityMode) {
                        case 0:
                            minQualityPreference.setEnabled(true);
                            maxQualityPreference.setEnabled(false);
                            break;
                        case 1:
                            minQualityPreference.setEnabled(false);
                            maxQualityPreference.setEnabled(true);
                            break;
                        case 2:
                            boolean reduceMobile = SettingsUtils.getInstance().isReduceMobile();
                            boolean reduceWifi = SettingsUtils.getInstance().isReduceWifi();

                            minQualityPreference.setEnabled(reduceMobile || reduceWifi);
                            maxQualityPreference.setEnabled(!reduceMobile || !reduceWifi);
                            break;
                    }
                }
            }
        }
    }
}
