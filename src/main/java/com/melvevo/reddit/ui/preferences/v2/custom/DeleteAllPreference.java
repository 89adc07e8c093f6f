package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * Confirmation row that clears recent posts, history and search history together; the dialog is DeleteAllPreferenceDialogFragmentCompat.
 */
public class DeleteAllPreference extends DialogPreference {

    public DeleteAllPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
