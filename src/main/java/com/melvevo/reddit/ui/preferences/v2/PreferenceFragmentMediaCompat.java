/*
 * Shows media settings and lets RemoteConfig decide which viewer options appear. The image loader
 * and media viewer choices appear only when their config value is "prefs", and the overlay
 * visibility option appears unless the viewer config is "legacy". After creation, a change of
 * pref_media_viewer updates whether the overlay option is enabled, using
 * RemoteConfig.isBoostMediaViewer.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;

import app.config.RemoteConfig;
import app.settings.SettingsUtils;

public class PreferenceFragmentMediaCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setPreferencesFromResource(R.xml.pref_media, s);

        PreferenceCategory categoryImageViewer = findPreference("image_viewer_category_key");
        if (categoryImageViewer != null) {
            Preference imageLoaderList = categoryImageViewer.findPreference("pref_image_loader");
            if (imageLoaderList != null) {
                // The literal comes first in equals, so a null config value simply hides the
                // entry.
                imageLoaderList.setVisible("prefs".equals(RemoteConfig.getImageLoader()));
            }
        }

        // Media viewer
        PreferenceCategory categoryMediaInterface = findPreference("pref_media_interface");
        if (categoryMediaInterface != null) {
            Preference mediaViewerList = categoryMediaInterface.findPreference("pref_media_viewer");
            if (mediaViewerList != null) {
                mediaViewerList.setVisible("prefs".equals(RemoteConfig.getMediaViewer()));
            }
            Preference mediaOverlayVisibilityPreference = categoryMediaInterface.findPreference("pref_media_overlay_visibility");
            if (mediaOverlayVisibilityPreference != null) {
                // Negated check, so any value other than "legacy", null included, keeps this
                // option visible.
                mediaOverlayVisibilityPreference.setVisible(!"legacy".equals(RemoteConfig.getMediaViewer()));
            }
        }

        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if ("pref_media_viewer".equals(s)) {
            Preference mediaOverlayVisibilityPreference = findPreference("pref_media_overlay_visibility");
            if (mediaOverlayVisibilityPreference != null) {
                // Only this change handler sets the enabled state; creation sets visibility alone,
                // so until pref_media_viewer changes the enabled state is whatever the resource
                // gave it.
                mediaOverlayVisibilityPreference.setEnabled(RemoteConfig.isBoostMediaViewer());
            }
        }
    }
}
