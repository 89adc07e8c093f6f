package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.preferences.v2.custom.FilterPreference;
import com.melvevo.reddit.ui.preferences.v2.custom.FilterPreferenceDialogFragmentCompat;

import app.settings.SettingsUtils;

/**
 * Link settings. Custom filter preferences open their own dialog fragment instead of the default
 * preference dialog.
 */
public class PreferenceFragmentLinksCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_links, s);

        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment fragment = null;
        // Any other preference goes to the base class, which shows the stock dialog or throws for
        // an unknown dialog preference type.
        if (preference instanceof FilterPreference) {
            // Create a new instance of the filter dialog
            // to show it
            fragment = FilterPreferenceDialogFragmentCompat.newInstance(preference.getKey());
        }

        // If it was one of our custom Preferences, show its dialog
        if (fragment != null) {
            // Links the dialog back to this fragment, where it can look up the preference by the
            // key given to newInstance.
            fragment.setTargetFragment(this, 0);
            fragment.show(getParentFragmentManager(), "androidx.fragment.app.DialogFragment");
        } else {
            // Could not be handled here. Try with the super method.
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }
}
