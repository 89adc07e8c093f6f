/*
 * Builds the views settings screen from the advanced_views XML, where the per-sub entry opens the
 * saved-views screen. A shared-preference listener, registered in onCreatePreferences and removed
 * in onDestroy, maps groups of changed keys onto SettingsUtils static flags and rewrites
 * SettingsUtils.prefixText for the subreddit-prefix key. One state field records at creation
 * whether autoplay was at value 2, so the first later change to the autoplay setting shows an info
 * toast.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.settings.SettingsUtils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

public class PreferenceFragmentViewsCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set only in onCreatePreferences and cleared on the first autoplay change, so the toast
     * appears at most once per fragment instance.
     */
    private boolean autoplayWasDisabled = false;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.advanced_views, rootKey);
        // Used without a null check, so the XML must contain pref_view_per_sub.
        final Preference perSubPrefs = findPreference("pref_view_per_sub");
        perSubPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openSavedViews(getActivity());
                return true;
            }
        });

        // register listener
        SettingsUtils.registerPreferenceListener(getActivity(), this);

        // autoplay was disabled
        autoplayWasDisabled = SettingsUtils.getInstance().getAutoplayCardsInt() == 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_autoplay_cards".equals(key) && autoplayWasDisabled) {
            autoplayWasDisabled = false;
            // getActivity() returns null while the fragment is detached, and the toast is then
            // skipped even though the flag has already been cleared.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.pref_autoplay_disabled_info, Toast.LENGTH_SHORT).show();
            }
        }

        if("pref_cards_full".equals(key)
                || "pref_cards_rounded_corners".equals(key)
                || "pref_cards_full_preview".equals(key)
                || "pref_cards_subreddit_icon".equals(key)
                || "pref_cards_gallery_carousel".equals(key)
                || "pref_cards_links_as_thumbnails".equals(key)
                || "pref_cards_preview_self".equals(key)
                || "pref_cards_preview_self_lines".equals(key)
                || "pref_mini_cards_truncate_title".equals(key)
                || "pref_mini_cards_rounded_corners".equals(key)
                || "pref_mini_cards_full".equals(key)
                || "pref_mini_cards_buttons_visible".equals(key)) {

            // Card-layout keys set isDrawerEnabled, button and handedness keys set
            // isFavoritesFlag, and the sidebar and prefix keys set isNightTheme.
            SettingsUtils.isDrawerEnabled = true;
        }

        if("pref_left_handed".equals(key)
                || "pref_dense_buttons_visible".equals(key)
                || "pref_switch_view_visible".equals(key)) {

            SettingsUtils.isFavoritesFlag = true;
        }

        if("pref_lock_sidebar".equals(key)) {
            SettingsUtils.isNightTheme = true;
        }

        if ("pref_show_subreddit_prefix".equals(key)) {
            // Reads the new value back from SettingsUtils: enabled gives "r/", and disabled gives
            // an empty prefix.
            SettingsUtils.prefixText = SettingsUtils.getInstance().isShowSubredditPrefix() ? "r/" : "";
            SettingsUtils.isNightTheme = true;
        }
    }

    private void setMaxLinesSummary() {
        final Preference selfPreviewLines = findPreference("pref_cards_preview_self_lines");
        int lines = SettingsUtils.getInstance().getCardsPreviewSelfLines();
        selfPreviewLines.setSummary(getActivity().getString(R.string.pref_cards_preview_self_lines_summary, lines));
    }
}
