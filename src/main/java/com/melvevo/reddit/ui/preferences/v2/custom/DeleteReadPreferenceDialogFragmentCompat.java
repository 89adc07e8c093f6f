/*
 * Wipes the read-link store when the confirmation dialog closes positively, through the store's
 * shared instance; the fragment keeps no state, and a dismissal or negative close changes nothing.
 */
package com.melvevo.reddit.ui.preferences.v2.custom;

import android.os.Bundle;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.util.ReadLinkStore;

/**
 * Confirmation dialog of DeleteReadPreference: only OK clears the read-link store.
 */
public class DeleteReadPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    /**
     * The key goes into the arguments under ARG_KEY, where the base class looks for it to find the
     * preference this dialog belongs to.
     */
    public static DeleteReadPreferenceDialogFragmentCompat newInstance(String key) {
        DeleteReadPreferenceDialogFragmentCompat fragment = new DeleteReadPreferenceDialogFragmentCompat();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            ReadLinkStore.getInstance().clear();
        }
    }
}
