/*
 * Inflates the privacy settings and hides the entry for saving NSFW posts among recent posts when
 * SettingsUtils reports the user is not over 18. The fragment registers for preference changes in
 * onCreate and unregisters in onDestroy, but its change handler takes no action.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

/**
 * Preference Fragment with privacy settings
 */

public class PreferenceFragmentPrivacy extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_privacy);
        SettingsUtils.registerPreferenceListener(getActivity(), this);

        PreferenceCategory postCategory = (PreferenceCategory) findPreference("pref_recent_posts_category");
        if (postCategory != null) {
            Preference nsfwPrefrence = postCategory.findPreference("pref_recent_posts_save_nsfw");
            // The check runs once, when the screen is created; a later change to the over-18
            // setting does not add or remove the entry while this fragment exists.
            if (!SettingsUtils.getInstance().isOver18()) { // Remove the preference if the user is not over 18
                if (nsfwPrefrence != null)
                    postCategory.removePreference(nsfwPrefrence);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
