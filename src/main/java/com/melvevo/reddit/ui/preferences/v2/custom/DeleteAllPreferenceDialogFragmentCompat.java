/*
 * Confirmation dialog for the clear-everything row. newInstance stores the preference key under
 * ARG_KEY, which the base dialog fragment reads to find its preference. Closing with OK clears the
 * recent posts, history and search history stores, one after another.
 */
package com.melvevo.reddit.ui.preferences.v2.custom;

import android.os.Bundle;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.search.SearchHistory2;
import app.util.HistoryStore;
import app.util.PostsStore;

/**
 * Confirmation dialog of DeleteAllPreference: only OK clears recent posts, history and search history together.
 */
public class DeleteAllPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    public static DeleteAllPreferenceDialogFragmentCompat newInstance(String key) {
        DeleteAllPreferenceDialogFragmentCompat fragment = new DeleteAllPreferenceDialogFragmentCompat();
        // The Bundle is sized for its single entry, the key.
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Cancel, back or dismissal all pass false, so nothing is cleared in those cases.
        if (positiveResult) {
            PostsStore.getInstance().clear();
            HistoryStore.getInstance().clear();
            SearchHistory2.getInstance().clear();
        }
    }
}
