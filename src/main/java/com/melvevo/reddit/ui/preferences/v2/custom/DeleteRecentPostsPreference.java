package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * Confirmation row that clears the recent posts store; the dialog is DeleteRecentPostsPreferenceDialogFragmentCompat.
 */
public class DeleteRecentPostsPreference extends DialogPreference {

    public DeleteRecentPostsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
