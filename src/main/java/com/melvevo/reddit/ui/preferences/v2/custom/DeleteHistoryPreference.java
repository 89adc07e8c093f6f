package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * Confirmation row that clears the history store; the dialog is DeleteHistoryPreferenceDialogFragmentCompat.
 */
public class DeleteHistoryPreference extends DialogPreference {

    public DeleteHistoryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
