package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * Confirmation row that clears the read-link store; the dialog is DeleteReadPreferenceDialogFragmentCompat.
 */
public class DeleteReadPreference extends DialogPreference {

    public DeleteReadPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
