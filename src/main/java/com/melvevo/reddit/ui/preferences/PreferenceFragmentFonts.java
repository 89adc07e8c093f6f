/*
 * Shows the font settings and keeps the summaries of its four list settings matching the stored
 * values. Each of the four keys refreshes its own summary when it changes. Changing either font
 * size also sets SettingsUtils.fontSizeChanged, and changing the title font sets recreateNeeded.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

/**
 * Fonts preferences
 */

public class PreferenceFragmentFonts extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_fonts);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        // Summaries are set once here because the listener reacts only to later changes.
        updateFontSizeSummary();
        updateFontSizeTitleSummary();
        updateTitleFontSummary();
        updateCommentsFontSummary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Both size settings set the same fontSizeChanged flag, so a change to either one is
        // enough to make it true.
        if ("pref_font_size".equals(key)) {
            SettingsUtils.fontSizeChanged = true;
            updateFontSizeSummary();
        }
        if ("pref_font_size_title".equals(key)) {
            SettingsUtils.fontSizeChanged = true;
            updateFontSizeTitleSummary();
        }
        if ("pref_title_font".equals(key)) {
            updateTitleFontSummary();
        }
        // The comments font only refreshes its summary and raises no SettingsUtils flag.
        if ("pref_comments_font".equals(key)) {
            updateCommentsFontSummary();
        }
        // A title font change also sets recreateNeeded, on top of the summary refresh above.
        if ("pref_title_font".equals(key)) {
            SettingsUtils.recreateNeeded = true;
        }
    }

    // Summary updaters
    private void updateFontSizeSummary() {
        // The stored value becomes its display label through its index in the entry values. An
        // index of -1, meaning the value is not listed, clears the summary.
        ListPreference preference = (ListPreference) findPreference("pref_font_size");
        String value = SettingsUtils.getInstance().getFontSize();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateFontSizeTitleSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_font_size_title");
        String value = SettingsUtils.getInstance().getFontSizeTitle();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateTitleFontSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_title_font");
        String value = SettingsUtils.getInstance().getTitleFont();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateCommentsFontSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_comments_font");
        String value = SettingsUtils.getInstance().getCommentsFont();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }
}
