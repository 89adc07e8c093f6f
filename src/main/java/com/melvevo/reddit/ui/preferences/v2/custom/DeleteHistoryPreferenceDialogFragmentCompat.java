/*
 * Confirmation dialog for the history row. newInstance stores the preference key under ARG_KEY for
 * the base dialog fragment to resolve, and only a positive close clears the history store, leaving
 * recent posts and search history as they are.
 */
package com.melvevo.reddit.ui.preferences.v2.custom;

import android.os.Bundle;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.util.HistoryStore;

/**
 * Confirmation dialog of DeleteHistoryPreference: only OK clears the history store.
 */
public class DeleteHistoryPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    public static DeleteHistoryPreferenceDialogFragmentCompat newInstance(String key) {
        DeleteHistoryPreferenceDialogFragmentCompat fragment = new DeleteHistoryPreferenceDialogFragmentCompat();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Any close other than OK passes false and leaves the history untouched.
        if (positiveResult) {
            HistoryStore.getInstance().clear();
        }
    }
}
