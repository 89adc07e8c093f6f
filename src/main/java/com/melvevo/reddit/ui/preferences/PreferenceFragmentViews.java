/*
 * Settings screen for view options. It inflates the views preference XML, keeps the list summaries
 * matched to the stored values, and reacts to each stored change. onCreate registers the fragment
 * as a shared-preference listener through SettingsUtils, and onDestroy unregisters it, so changes
 * made while the fragment lives reach onSharedPreferenceChanged. That callback refreshes the
 * matching summary, shows a one-time toast for the autoplay cards setting, and sets static flags
 * on SettingsUtils for groups of keys.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import app.settings.SettingsUtils;

public class PreferenceFragmentViews extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * True only if the autoplay cards setting read 2 when onCreate ran; cleared on the first
     * change to that key, so the toast appears at most once per fragment instance.
     */
    boolean autoplayWasAlways = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_views);

        // This entry edits no value: a click opens the saved views activity, and returning true
        // marks the click as handled.
        Preference pref 			= findPreference("pref_view_per_sub");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openSavedViews(getActivity());
                return true;
            }
        });

        // Paired with the unregister in onDestroy so the fragment stops receiving callbacks once
        // it is destroyed.
        SettingsUtils.registerPreferenceListener(getActivity(), this);

        updateViewSummary();
        updateAutoplaySwipeSummary();
        updateAutoplayCardsSummary();
        updateSelfLinesSummary();
        // Read once, here, so only the value at creation decides whether the warning is shown
        // later.
        autoplayWasAlways = SettingsUtils.getInstance().getAutoplayCardsInt() == 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_view".equals(key)) {
            updateViewSummary();
        }

        if ("pref_autoplay_swipe".equals(key)) {
            updateAutoplaySwipeSummary();
        }

        if ("pref_autoplay_cards".equals(key)) {
            updateAutoplayCardsSummary();
            // Example: the fragment is created while the value is 2 and the user picks another
            // entry; the summary updates, the flag drops to false and the toast shows. A second
            // change shows nothing.
            if (autoplayWasAlways) {
                autoplayWasAlways = false;
                // getActivity() returns null when the fragment is detached, and the toast is
                // skipped in that case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.autoplay_warning, Toast.LENGTH_SHORT).show();
                }
            }
        }

        if ("pref_cards_preview_self_lines".equals(key)) {
            updateSelfLinesSummary();
        }

        // Any of these card or mini card keys sets the static flag; this class only ever sets it
        // to true and never clears it.
        if ("pref_cards_full".equals(key) || "pref_cards_rounded_corners".equals(key)
                || "pref_cards_full_preview".equals(key) || "pref_cards_subreddit_icon".equals(key)
                || "pref_cards_gallery_carousel".equals(key) || "pref_cards_links_as_thumbnails".equals(key)
                || "pref_cards_preview_self".equals(key) || "pref_cards_preview_self_lines".equals(key)
                || "pref_mini_cards_truncate_title".equals(key) || "pref_mini_cards_rounded_corners".equals(key)
                || "pref_mini_cards_full".equals(key) || "pref_mini_cards_buttons_visible".equals(key)) {
            SettingsUtils.isDrawerEnabled = true;
        }

        if ("pref_left_handed".equals(key) || "pref_dense_buttons_visible".equals(key)
                || "pref_switch_view_visible".equals(key)) {
            SettingsUtils.isFavoritesFlag = true;
        }

        if ("pref_lock_sidebar".equals(key)) {
            SettingsUtils.isNightTheme = true;
        }
    }

    /**
     * Finds the stored view mode among the list's entry values and shows the label at the same
     * index; an unknown value gives -1 and clears the summary instead of indexing out of range.
     */
    private void updateViewSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_view");
        int index = preference.findIndexOfValue(SettingsUtils.getInstance().getViewMode());
        preference.setSummary(index >= 0 ? preference.getEntries()[index] : null);
    }

    /**
     * Same lookup as updateViewSummary, applied to the swipe autoplay list.
     */
    private void updateAutoplaySwipeSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_autoplay_swipe");
        int index = preference.findIndexOfValue(SettingsUtils.getInstance().getAutoplaySwipe());
        preference.setSummary(index >= 0 ? preference.getEntries()[index] : null);
    }

    /**
     * Same lookup again, for the cards autoplay list whose changes also drive the warning toast.
     */
    private void updateAutoplayCardsSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_autoplay_cards");
        int index = preference.findIndexOfValue(SettingsUtils.getInstance().getAutoplayCards());
        preference.setSummary(index >= 0 ? preference.getEntries()[index] : null);
    }

    /**
     * Not a list: the stored line count is passed as the format argument of the string resource,
     * so a value of 3 is formatted into the text. This needs an attached activity.
     */
    private void updateSelfLinesSummary() {
        Preference preference = findPreference("pref_cards_preview_self_lines");
        int value = SettingsUtils.getInstance().getCardsPreviewSelfLines();
        preference.setSummary(getActivity().getString(R.string.self_lines_default, value));
    }
}
