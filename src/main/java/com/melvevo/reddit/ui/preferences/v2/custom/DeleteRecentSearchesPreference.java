package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * Confirmation row that clears the recent search history; the dialog is DeleteRecentSearchesPreferenceDialogFragmentCompat.
 */
public class DeleteRecentSearchesPreference extends DialogPreference {

    public DeleteRecentSearchesPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
