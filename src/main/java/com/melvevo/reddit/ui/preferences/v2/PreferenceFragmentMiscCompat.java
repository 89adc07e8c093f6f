/*
 * Shows miscellaneous settings, adds a button that resets all tips, and removes the ad format
 * entry from the screen each time the fragment is created. Preference changes received between
 * creation and onDestroy either show a restart toast or set the static navigationChanged and
 * layoutChanged flags.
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
import app.util.DoneUtils;

public class PreferenceFragmentMiscCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Removes the entry from its category only when both the category and the entry exist;
     * otherwise nothing happens.
     */
    private void removeAdsPreference() {
        PreferenceCategory miscCategory = findPreference("pref_category_misc");
        if (miscCategory != null) {
            Preference adsFormatPreference = miscCategory.findPreference("pref_ad_format");
            if (adsFormatPreference != null) {
                miscCategory.removePreference(adsFormatPreference);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_misc, s);

        Preference showTipsPreferenceDialog = findPreference("reset_tips");
        showTipsPreferenceDialog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                DoneUtils.getInstance().resetAllTips();
                Toast.makeText(getActivity(), getString(R.string.settings_show_tips_done), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        // The XML is reloaded on every creation and brings the entry back, so it has to be removed
        // again each time.
        removeAdsPreference();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // The activity check keeps the toast from running while the fragment is detached.
        if ("pref_ad_format".equals(s) && getActivity() != null) {
            Toast.makeText(getActivity(), R.string.settings_restart_needed, Toast.LENGTH_SHORT).show();
        }

        if ("pref_toolbar_dropdown".equals(s)) {
            SettingsUtils.navigationChanged = true;
        }

        // Any of these six card display keys, such as pref_cards_legacy, sets layoutChanged;
        // nothing here resets it.
        if ("pref_info_post_view_count".equals(s) || "pref_info_post_shorten_score".equals(s) || "pref_info_color_indicators".equals(s) || "pref_info_post_self_image"
                .equals(s) || "pref_cards_preview_top".equals(s) || "pref_cards_legacy".equals(s)) {
            SettingsUtils.layoutChanged = true;
        }
    }
}
