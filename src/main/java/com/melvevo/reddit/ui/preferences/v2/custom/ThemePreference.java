package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A theme preset index stored as a string (pref_theme, pref_theme_night), picked in
 * ThemePreferenceDialogFragmentCompat.
 */
public class ThemePreference extends DialogPreference {

    public ThemePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return getPersistedString(null);
    }

    public void setValue(String value) {
        persistString(value);
        notifyChanged();
    }
}
