/*
 * Holds miscellaneous settings. A reset-tips entry clears all tips through DoneUtils and confirms
 * with a toast, and changes to certain display keys raise static flags on SettingsUtils. The
 * ad-format entry is removed from its category right after inflation, so its summary update finds
 * no entry and returns early. The fragment listens for preference changes from onCreate until
 * onDestroy.
 */
package com.melvevo.reddit.ui.preferences;

import app.util.DoneUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

/**
 * Preference Fragment with miscellaneous settings
 */
public class PreferenceFragmentMisc extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Each lookup step is null-checked, so a missing screen, category or entry leaves the screen
     * unchanged.
     */
    private void removeAdFormatPreference() {
        if (getPreferenceScreen() != null) {
            PreferenceCategory miscCategory = (PreferenceCategory) findPreference("pref_category_misc");
            if (miscCategory != null) {
                Preference adFormat = miscCategory.findPreference("pref_ad_format");
                if (adFormat != null)
                    miscCategory.removePreference(adFormat);
            }
        }
    }

    private void updateAdFormatSummary() {
        ListPreference adFormatPref = (ListPreference) findPreference("pref_ad_format");
        // Returns when the entry is absent, which is the case once removeAdFormatPreference has
        // run in onCreate.
        if (adFormatPref == null) return;
        String adFormat = SettingsUtils.getInstance().getAdFormat();
        int index = adFormatPref.findIndexOfValue(adFormat);
        adFormatPref.setSummary(index >= 0 ? adFormatPref.getEntries()[index] : null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_misc);

        Preference resetTips = findPreference("reset_tips");
        resetTips.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                DoneUtils.getInstance().resetAllTips();
                // The toast confirms the reset, and returning true marks the click handled.
                Toast.makeText(getActivity(), getString(R.string.tips_done_restored), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        removeAdFormatPreference();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // getActivity() is checked because the toast needs a context; a change that arrives while
        // detached skips both the summary and the toast.
        if ("pref_ad_format".equals(key) && getActivity() != null) {
            updateAdFormatSummary();
            Toast.makeText(getActivity(), R.string.refresh_for_apply_theme, Toast.LENGTH_SHORT).show();
        }

        if ("pref_toolbar_dropdown".equals(key)) {
            // The static flag is only ever set to true here, never cleared.
            SettingsUtils.isNightTheme = true;
        }

        if ("pref_info_post_view_count".equals(key)
                || "pref_info_post_shorten_score".equals(key)
                || "pref_info_color_indicators".equals(key)
                || "pref_info_post_self_image".equals(key)
                || "pref_cards_preview_top".equals(key)
                || "pref_cards_legacy".equals(key)
                ) {
            // Any of these six display keys sets the shared isFavoritesFlag to true; nothing in
            // this fragment clears it.
            SettingsUtils.isFavoritesFlag = true;
        }
    }
}
