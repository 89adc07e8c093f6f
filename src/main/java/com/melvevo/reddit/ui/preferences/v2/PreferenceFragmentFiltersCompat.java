/*
 * Shows the content filter settings, guarding the NSFW switch behind an over-18 confirmation and
 * opening custom dialogs for filter entries. onCreatePreferences wires the blocked users link,
 * which is enabled only for a logged-in account. It also adds a change listener on pref_nsfw that
 * can veto the switch and set it later from a dialog. onDisplayPreferenceDialog routes
 * FilterPreference items to FilterPreferenceDialogFragmentCompat and everything else to the
 * default handling, while changes to two image keys set the static nsfwChanged flag.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.preferences.v2.custom.FilterPreference;
import com.melvevo.reddit.ui.preferences.v2.custom.FilterPreferenceDialogFragmentCompat;

import app.account.AccountDataManager;
import app.settings.SettingsUtils;

public class PreferenceFragmentFiltersCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Kept as a field so the dialog callback can check the box after the user confirms.
     */
    private CheckBoxPreference loadNsfw;

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_filters, s);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        Preference preferenceUserBlocking = findPreference("block");
        if (preferenceUserBlocking != null) {
            preferenceUserBlocking.setEnabled(AccountDataManager.peekInstance().isLoggedIn());
            preferenceUserBlocking.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ActivityLauncher.openBlockedUsers(getActivity());
                    return true;

                }
            });
        }

        PreferenceCategory categoryNsfw = findPreference("pref_nsfw_category");
        if (categoryNsfw != null) {
            loadNsfw = (CheckBoxPreference) categoryNsfw.findPreference("pref_nsfw");

            Preference blurNsfw = categoryNsfw.findPreference("pref_blur_nsfw_images");
            if (blurNsfw != null) {
                blurNsfw.setVisible(true);
            }

            // Returning false rejects the new value; returning true lets the checkbox store it.
            loadNsfw.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    if (o instanceof Boolean) {
                        if ((Boolean) o != SettingsUtils.getInstance().isNsfwPref()) {
                            // When NSFW is turned on without a recorded over-18 confirmation, the
                            // change is refused and the dialog decides instead. Turning it off, or
                            // turning it on when isOver18 is already true, falls through to return
                            // true.
                            if ((Boolean) o && !SettingsUtils.getInstance().isOver18()) {
                                // If it wants to activate NSFW
                                new MaterialDialog.Builder(getActivity())
                                        .title(R.string.settings_nsfw)
                                        .checkBoxPromptRes(R.string.dialog_edittext_over_18, false, null)
                                        .positiveText(R.string.settings_nsfw_set)
                                        .negativeText(R.string.action_cancel)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // The checkbox prompt starts unchecked, so pressing
                                                // the positive button without ticking it leaves NSFW
                                                // off. Ticking it enables NSFW, checks the box and
                                                // records the over-18 state, so later toggles skip
                                                // this dialog.
                                                if (dialog.isPromptCheckBoxChecked()) {
                                                    SettingsUtils.getInstance().setNsfwEnabled(true);
                                                    loadNsfw.setChecked(true);
                                                    SettingsUtils.getInstance().setOver18();
                                                }
                                            }

                                        }).show();

                                // The dialog does not block, so the switch stays off until the
                                // positive callback sets it.
                                return false;
                            }
                        }
                    }
                    return true;
                }

            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment fragment = null;
        // Only a FilterPreference gets the custom dialog, built from the preference key; any other
        // type leaves fragment null and goes to the superclass.
        if (preference instanceof FilterPreference) {
            // Create a new instance of the filter dialog
            // to show it
            fragment = FilterPreferenceDialogFragmentCompat.newInstance(preference.getKey());
        }

        // If it was one of our custom Preferences, show its dialog
        if (fragment != null) {
            // Ties the dialog to this fragment as its target with request code 0, then shows it
            // through the parent fragment manager under a fixed tag.
            fragment.setTargetFragment(this, 0);
            fragment.show(getParentFragmentManager(), "androidx.fragment.app.DialogFragment");
        } else {
            // Could not be handled here. Try with the super method.
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if ("pref_load_nsfw_images".equals(s) || "pref_blur_nsfw_images".equals(s)) {
            // Either NSFW image key raises the static flag; nothing here resets it.
            SettingsUtils.nsfwChanged = true;
        }
    }
}
