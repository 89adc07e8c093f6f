/*
 * Builds the media settings screen: it inflates the preferences, wires the download-folders entry
 * to open the folders screen, and keeps the video player list's summary in step with the stored
 * setting. The fragment listens for shared-preference changes from onCreate until onDestroy and
 * refreshes the summary only for the video player key. After the summary is set, three private
 * hooks run in a fixed order: prepare, apply, finish.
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
 * Preference Fragment with media settings
 */

public class PreferenceFragmentMedia extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private void updateVideoPlayerSummary() {
        ListPreference videoPlayerPref = (ListPreference) findPreference("pref_video_player");
        String videoPlayer = SettingsUtils.getInstance().getVideoPlayer();
        // A value not among the list's entry values gives -1, which clears the summary.
        int index = videoPlayerPref.findIndexOfValue(videoPlayer);
        videoPlayerPref.setSummary(index >= 0 ? videoPlayerPref.getEntries()[index] : null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_media);
        findPreference("pref_download_folders").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openFolders(getActivity());
                // Returning true marks the click as handled.
                return true;
            }
        });
        // Registration happens after the XML is inflated, so the change handler's findPreference
        // lookup has an entry to update.
        SettingsUtils.registerPreferenceListener(getActivity(), this);
        updateVideoPlayerSummary();
        prepareMediaOptions();
        applyMediaOptions();
        finishMediaOptions();
    }

    // Intentionally empty
    private void finishMediaOptions() {
    }

    // Intentionally empty
    private void prepareMediaOptions() {
    }

    // Intentionally empty
    private void applyMediaOptions() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_video_player".equals(key)) {
            updateVideoPlayerSummary();
        }
    }
}
