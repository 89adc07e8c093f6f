/*
 * Shows the general settings screen and turns several entries into links to other activities
 * instead of stored values. onCreatePreferences hides the saved uploads entry unless RemoteConfig
 * allows it, attaches click handlers that launch activities through ActivityLauncher, registers
 * for preference changes and then records the autoplay state. onSharedPreferenceChanged uses that
 * record to show a restart toast at most once per fragment instance, and marks layout changes when
 * split screen is toggled.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import api.ServerList;

import app.config.RemoteConfig;
import app.settings.SettingsUtils;

public class PreferenceFragmentGeneralCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * True when the autoplay value read at creation was 2; cleared after the first autoplay change
     * so the toast appears only once.
     */
    private boolean autoplayWasDisabled = false;

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_general, s);


        Preference prefSavedUploads = findPreference("pref_imgur_uploads");
        if (prefSavedUploads != null) {
            prefSavedUploads.setVisible(RemoteConfig.isSaveImgurUploads());
            prefSavedUploads.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The uploads screen depends on the server: Piefed support opens the media
                    // list, otherwise the upload manager opens.
                    if (ServerList.supportsPiefed()) {
                        ActivityLauncher.openListMedia(getActivity());
                    } else {
                        ActivityLauncher.openManageUploads(getActivity());
                    }
                    // Returning true marks the click as handled, so no default action follows.
                    return true;
                }
            });
        }

        Preference prefSubscriptionsDrawer = findPreference("pref_default_feed");
        if (prefSubscriptionsDrawer != null) {
            prefSubscriptionsDrawer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ActivityLauncher.openSubscriptionsTarget(getActivity());
                    return true;
                }
            });
        }

        Preference prefEditSubscriptions = findPreference("pref_edit_subscriptions");
        if (prefEditSubscriptions != null) {
            prefEditSubscriptions.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ActivityLauncher.openSubscriptions(getActivity());
                    return true;
                }
            });
        }

        Preference prefManageDrafts = findPreference("pref_manage_drafts");
        if (prefManageDrafts != null) {
            prefManageDrafts.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ActivityLauncher.openManageDrafts(getActivity());
                    return true;
                }
            });
        }


        SettingsUtils.registerPreferenceListener(getActivity(), this);

        // Read as the last step of creation; any value other than 2 means this instance never
        // shows the toast.
        autoplayWasDisabled = SettingsUtils.getInstance().getAutoplayCardsInt() == 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if ("pref_split_screen".equals(s)) {
            SettingsUtils.layoutChanged = true;
        }

        // Example: created with autoplay at 2, the user picks another value, the toast shows and
        // the flag clears; a second change shows nothing.
        if ("pref_autoplay_cards".equals(s) && autoplayWasDisabled) {
            autoplayWasDisabled = false;
            // Guards against the listener running while the fragment has no activity.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.settings_restart_needed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
