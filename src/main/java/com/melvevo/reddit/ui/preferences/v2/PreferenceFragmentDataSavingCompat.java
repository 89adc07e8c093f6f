/*
 * Runs the data saving settings screen: it loads R.xml.pref_data_saving, opens the download folder
 * screen, shows the cache size and clears the cache on click, and enables the minimum and maximum
 * video quality entries to match the chosen quality mode. Between onCreatePreferences and
 * onDestroy it listens for changes. A change refreshes the quality entries, applies a new cache
 * max size through CacheManager, or shows a one-time autoplay explanation.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

import cache.CacheManager;

import com.melvevo.reddit.ui.activities.ActivityLauncher;

public class PreferenceFragmentDataSavingCompat extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * True when autoplay was at mode 2 when the fragment was created; it is cleared on the first
   * pref_autoplay_cards change, so the toast shows at most once.
   */
  private boolean autoplayWasDisabled = false;

  /**
   * Only refreshes the cache size summary; the clear cache click calls it right after the cache is
   * cleared.
   */
  static void launchPatternDialog(PreferenceFragmentDataSavingCompat frag) {
    // Update the cache size
    frag.setCacheSizeSummary();
  }

  private void setCacheSizeSummary() {
    Preference cacheSize = findPreference("pref_cache_current_size");
    if (cacheSize != null) {
      // The summary is the value that CacheManager.getCacheSize returns for this context.
      cacheSize.setSummary(CacheManager.getCacheSize(getContext()));
    }
  }

  private void setVideoQualityMaxMinStatus() {
    // Returns early if the screen or either entry is missing, so calls made before the XML is
    // loaded, or on a layout without these entries, change nothing.
    if (getPreferenceScreen() == null) {
      return;
    }

    PreferenceCategory videosCategory =
        (PreferenceCategory) findPreference("pref_data_videos_category");
    if (videosCategory == null) {
      return;
    }

    // prefs video quality
    Preference minPref = videosCategory.findPreference("pref_video_quality_min");
    Preference maxPref = videosCategory.findPreference("pref_video_quality_max");
    if (minPref == null || maxPref == null) {
      return;
    }

    // Mode 1 enables only the max entry, mode 0 only the min entry, and mode 2 depends on the
    // reduce flags; any other value leaves both entries as they are.
    int videoQualityInt = SettingsUtils.getInstance().getVideoQualityInt();

    switch (videoQualityInt) {
      case 1: {
        minPref.setEnabled(false);
        maxPref.setEnabled(true);
        break;
      }
      case 0: {
        minPref.setEnabled(true);
        maxPref.setEnabled(false);
        break;
      }
      case 2: {
        boolean mobile = SettingsUtils.getInstance().isReduceMobile();
        boolean wifi = SettingsUtils.getInstance().isReduceWifi();
        // In mode 2 the min entry is on if either reduce flag is set, and the max entry is off
        // only when both are set: mobile true with wifi false enables both, both true enables only
        // min, and both false enables only max.
        minPref.setEnabled(mobile || wifi);
        maxPref.setEnabled(!(mobile && wifi));
        break;
      }
    }
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.pref_data_saving, rootKey);

    // Download folders
    Preference pref = findPreference("pref_download_folders");
    if (pref != null) {
      pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          ActivityLauncher.openFolders(getActivity());
          return true;
        }
      });
    }

    SettingsUtils.registerPreferenceListener(getActivity(), this);
    // Runs after the XML is loaded, so the initial enabled state matches the stored quality mode
    // before any change arrives.
    setVideoQualityMaxMinStatus();
    //clear cache button
    Preference clearCache = findPreference("pref_cache_current_size");
    if (clearCache != null) {
      clearCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          // The cache is cleared before the summary is recomputed, so the entry shows the size
          // left after clearing.
          CacheManager.clearCache(getContext());
          launchPatternDialog(PreferenceFragmentDataSavingCompat.this);
          return true;
        }
      });
    }

    setCacheSizeSummary();
    autoplayWasDisabled = SettingsUtils.getInstance().getAutoplayCardsInt() == 2;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SettingsUtils.unregisterPreferenceListener(getActivity(), this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Each of these three keys is an input to the enabled-state rules above, so any of them can
    // change which entries are on.
    if ("pref_video_quality".equals(key)
        || "pref_reduce_mobile".equals(key)
        || "pref_reduce_wifi".equals(key)) {
      setVideoQualityMaxMinStatus();
    }
    // When the user re-enables Autoplay, show an explanation about it
    if ("pref_autoplay_cards".equals(key) && autoplayWasDisabled) {
      autoplayWasDisabled = false;
      if (getActivity() != null) {
        Toast.makeText(getActivity(), R.string.post_autoplay_enabled_explanation, Toast.LENGTH_SHORT).show();
      }
    }

    "pref_cache_current_size".equals(key);

    // A new max size is applied at once through CacheManager.
    if ("pref_cache_max_size".equals(key)) {
      CacheManager.applyMaxSize(getActivity());
    }
  }
}
