/*
 * Shows the filter settings and requires an age confirmation before NSFW content can be turned on.
 * onCreate keeps references to three NSFW rows and installs a change listener on the NSFW
 * checkbox. Switching it on when SettingsUtils has no over-18 record cancels the change and opens
 * a dialog, whose positive button enables NSFW only if its prompt checkbox is ticked. Changing the
 * NSFW image loading or blur settings sets the static postsChanged flag on SettingsUtils.
 */
package com.melvevo.reddit.ui.preferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;

/**
 * Filters preferences
 */
public class PreferenceFragmentFilters extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Kept as a field so the dialog callback can tick the NSFW checkbox after the original change
     * has been refused.
     */
    CheckBoxPreference nsfwPreference;
    Preference loadNsfwImagesPreference;
    Preference blurNsfwImagesPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_filters);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        if (getPreferenceScreen() != null) {
            // The rows are looked up inside the NSFW category, so the checkbox must sit under
            // pref_nsfw_category for the age check to be installed.
            PreferenceCategory nsfwCategory = (PreferenceCategory) findPreference("pref_nsfw_category");
            if (nsfwCategory != null) {
                nsfwPreference = (CheckBoxPreference) nsfwCategory.findPreference("pref_nsfw");
                loadNsfwImagesPreference = nsfwCategory.findPreference("pref_load_nsfw_images");
                blurNsfwImagesPreference = nsfwCategory.findPreference("pref_blur_nsfw_images");

                nsfwPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {

                        // Only a Boolean new value is inspected. Anything else falls through and
                        // is accepted.
                        if (newValue instanceof Boolean) {
                            boolean newThemeValue = (boolean) newValue;
                            // The dialog path applies only when switching NSFW on while it is
                            // stored as off. Turning it off, or setting the value it already has,
                            // is accepted directly.
                            if (newThemeValue != SettingsUtils.getInstance().isNsfwPref() && newThemeValue) {
                                // 18 years
                                if (!SettingsUtils.getInstance().isOver18()) {
                                    new MaterialDialog.Builder(getActivity())
                                            .title(R.string.dialog_over18_title)
                                            .checkBoxPromptRes(R.string.dialog_over18_body, false, null)
                                            .positiveText(R.string.im18)
                                            .negativeText(R.string.close)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    // When dialog.isPromptCheckBoxChecked() is true, NSFW is enabled, the
                                                    // checkbox is set and over-18 is recorded together.
                                                    // Otherwise the setting stays off.
                                                    if (dialog.isPromptCheckBoxChecked()) {
                                                        SettingsUtils.getInstance().setNsfwEnabled(true);
                                                        nsfwPreference.setChecked(true);
                                                        SettingsUtils.getInstance().setOver18();
                                                    }
                                                }
                                            })
                                            .show();
                                    // Returning false refuses the change, so the checkbox stays
                                    // unticked and nothing is stored until the positive button
                                    // sets it.
                                    return false;
                                }
                            }
                        }
                        // Every case that did not open the dialog, including a user already
                        // recorded as over 18, lets the change through.
                        return true;
                    }
                });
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
        // Only the two NSFW image options mark posts as changed. Toggling pref_nsfw itself does
        // not set this flag here.
        if ("pref_load_nsfw_images".equals(key) || "pref_blur_nsfw_images".equals(key)) {
            SettingsUtils.postsChanged = true;
        }
    }
}
