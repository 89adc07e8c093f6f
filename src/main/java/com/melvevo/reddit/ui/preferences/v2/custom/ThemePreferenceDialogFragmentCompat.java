/*
 * Builds the preset list from a string array chosen by the key, labels each preset through
 * ThemeUtils and checks the stored one. A tap records its index, goes through the positive-button
 * path and dismisses, so onDialogClosed sees a positive result and saves that preset once the
 * change listener agrees.
 */
package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.melvevo.reddit.R;

import java.util.Arrays;

import app.util.ThemeUtils;

/**
 * Single-choice list of theme presets for a ThemePreference: the dark presets for the night
 * theme, the light ones otherwise. A tap picks the theme and closes the dialog.
 */
public class ThemePreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    private String[] presets;
    /**
     * Stays -1 until a row is tapped, so a close without a tap saves nothing.
     */
    private int clickedIndex = -1;

    public static ThemePreferenceDialogFragmentCompat newInstance(String key) {
        ThemePreferenceDialogFragmentCompat fragment = new ThemePreferenceDialogFragmentCompat();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        ThemePreference preference = (ThemePreference) getPreference();
        // Only the key pref_theme_night gets the dark presets; any other key gets the light ones.
        presets = getResources().getStringArray("pref_theme_night".equals(preference.getKey()) ? R.array.theme_presets_dark : R.array.theme_presets_light);
        String[] names = new String[presets.length];
        for (int i = 0; i < presets.length; i++) {
            names[i] = ThemeUtils.getThemeString(Integer.parseInt(presets[i]), requireContext());
        }
        // indexOf gives -1 when the stored value is null or not in the array, so no row starts
        // checked.
        builder.setSingleChoiceItems(names, Arrays.asList(presets).indexOf(preference.getValue()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickedIndex = which;
                // Passing BUTTON_POSITIVE makes the base class report a positive result when the
                // dismissal closes the dialog.
                ThemePreferenceDialogFragmentCompat.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult && clickedIndex >= 0) {
            String value = presets[clickedIndex];
            ThemePreference preference = (ThemePreference) getPreference();
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
        }
    }
}
