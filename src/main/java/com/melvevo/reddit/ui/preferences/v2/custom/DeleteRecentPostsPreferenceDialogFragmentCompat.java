/*
 * Wipes the recent-posts store through its shared instance when the confirmation dialog closes
 * positively; a negative close or a dismissal leaves every stored post in place.
 */
package com.melvevo.reddit.ui.preferences.v2.custom;

import android.os.Bundle;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.util.PostsStore;

/**
 * Confirmation dialog of DeleteRecentPostsPreference: only OK clears the recent posts store.
 */
public class DeleteRecentPostsPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    /**
     * The key is passed in the arguments under ARG_KEY, which the base class reads to look up the
     * owning preference.
     */
    public static DeleteRecentPostsPreferenceDialogFragmentCompat newInstance(String key) {
        DeleteRecentPostsPreferenceDialogFragmentCompat fragment = new DeleteRecentPostsPreferenceDialogFragmentCompat();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            PostsStore.getInstance().clear();
        }
    }
}
