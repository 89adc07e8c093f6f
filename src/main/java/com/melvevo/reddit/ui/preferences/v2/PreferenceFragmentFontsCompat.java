/*
 * Shows the font settings screen and, while registered between creation and onDestroy, turns font
 * key changes into shared static flags. The size keys set fontSizeChanged and the title font key
 * sets layoutChanged.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

public class PreferenceFragmentFontsCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_fonts, s);

        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Changing either size, for example pref_font_size_title, sets only fontSizeChanged and
        // leaves layoutChanged as it was.
        if ("pref_font_size".equals(s) || "pref_font_size_title".equals(s)) {
            SettingsUtils.fontSizeChanged = true;
        }
        if ("pref_title_font".equals(s)) {
            SettingsUtils.layoutChanged = true;
        }
    }
}
