/*
 * Builds the privacy settings screen from the advanced_privacy XML. The option to save NSFW recent
 * posts is shown only when SettingsUtils reports over-18 or the NSFW preference, and
 * synncit_config opens its activity. Each Delete* preference opens its own custom dialog fragment,
 * built from the preference key with this fragment as target. A shared-preference listener,
 * registered in onCreatePreferences and removed in onDestroy, sets SettingsUtils.isFavoritesFlag
 * when either mark-read key changes.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteAllPreference;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteAllPreferenceDialogFragmentCompat;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteHistoryPreference;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteHistoryPreferenceDialogFragmentCompat;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteReadPreference;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteReadPreferenceDialogFragmentCompat;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteRecentPostsPreference;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteRecentPostsPreferenceDialogFragmentCompat;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteRecentSearchesPreference;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteRecentSearchesPreferenceDialogFragmentCompat;

import app.settings.SettingsUtils;

public class PreferenceFragmentPrivacyCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.advanced_privacy, rootKey);
        SettingsUtils.registerPreferenceListener(getActivity(), this);

        // The NSFW entry is looked up inside its category. If either the category or the entry is
        // missing, the visibility step is skipped.
        final PreferenceCategory p = (PreferenceCategory) findPreference("pref_recent_posts_category");
        if (p != null) {
            // Only show the option if the user is over 18 or nsfw prefs are enabled
            final Preference saveNsfw = p.findPreference("pref_recent_posts_save_nsfw");
            if (saveNsfw != null) {
                saveNsfw.setVisible(SettingsUtils.getInstance().isOver18() || SettingsUtils.getInstance().isNsfwPref());
            }
        }

        // Used without a null check, so the XML must contain synncit_config.
        final Preference synncitPreference = findPreference("synncit_config");
        synncitPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openSynccit(getActivity());
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_mark_read".equals(key) || "pref_mark_read_dim_images".equals(key)) {
            SettingsUtils.isFavoritesFlag = true;
        }
    }

    @Override
    public void onDisplayPreferenceDialog(@NonNull Preference preference) {
        PreferenceDialogFragmentCompat compatDialog = null;

        // This check stands alone, so the else-if chain below still runs and can replace
        // compatDialog. A preference matching more than one type ends up with the later match.
        if (preference instanceof DeleteReadPreference) {
            compatDialog = DeleteReadPreferenceDialogFragmentCompat.newInstance(preference.getKey());
        }

        if (preference instanceof DeleteRecentPostsPreference) {
            compatDialog = DeleteRecentPostsPreferenceDialogFragmentCompat.newInstance(preference.getKey());
        } else if (preference instanceof DeleteRecentSearchesPreference) {
            compatDialog = DeleteRecentSearchesPreferenceDialogFragmentCompat.newInstance(preference.getKey());
        } else if (preference instanceof DeleteHistoryPreference) {
            compatDialog = DeleteHistoryPreferenceDialogFragmentCompat.newInstance(preference.getKey());
        } else if (preference instanceof DeleteAllPreference) {
            compatDialog = DeleteAllPreferenceDialogFragmentCompat.newInstance(preference.getKey());
        }

        // A preference of none of the five types falls back to the library's own dialog handling.
        if (compatDialog != null) {
            compatDialog.setTargetFragment(this, 0);
            compatDialog.show(getParentFragmentManager(), "androidx.fragment.app.DialogFragment");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
