/*
 * Wipes the history held by SearchHistory2's shared instance when the confirmation dialog closes
 * positively; any other close keeps every entry, and the fragment holds no state of its own.
 */
package com.melvevo.reddit.ui.preferences.v2.custom;

import android.os.Bundle;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.search.SearchHistory2;

/**
 * Confirmation dialog of DeleteRecentSearchesPreference: only OK clears the recent search history.
 */
public class DeleteRecentSearchesPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    /**
     * The key is stored under ARG_KEY so the base class can find the owning preference; the bundle
     * is sized for that one entry.
     */
    public static DeleteRecentSearchesPreferenceDialogFragmentCompat newInstance(String key) {
        DeleteRecentSearchesPreferenceDialogFragmentCompat fragment = new DeleteRecentSearchesPreferenceDialogFragmentCompat();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            SearchHistory2.getInstance().clear();
        }
    }
}
