/*
 * Shows the comment settings, keeps the summaries of its list settings matching the stored values,
 * and raises SettingsUtils.commentsChanged when a comment display option changes. onCreate loads
 * the XML, registers the fragment as a listener through SettingsUtils, wires the color pattern row
 * to a picker dialog and fills the summaries once. After that, onSharedPreferenceChanged refreshes
 * only the summary tied to the changed key. The picker stores colors through SettingsUtils, and
 * the open dialog is kept in a field so the selection callback can close it.
 */
package com.melvevo.reddit.ui.preferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import app.settings.SettingsUtils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.dialogs.IndentColorSelectorView;

/**
 * Comments preferences
 */
public class PreferenceFragmentComments extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Holds the most recently shown color dialog so the selection callback can dismiss it. It is
     * null until the first dialog is shown and is replaced on each later show.
     */
    MaterialDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_comments);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        Preference colorPatternPreference = findPreference("pref_comments_color_pattern");
        colorPatternPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The click goes through the static openIndentColorDialog helper, which calls
                // showIndentColorDialog on this fragment. Returning true marks the click as
                // consumed.
                openIndentColorDialog(PreferenceFragmentComments.this);
                return true;
            }
        });


        // Summaries are filled here because the change listener fires only on later edits. Without
        // this, the rows would show whatever the XML declares until each setting is changed.
        updateCommentSortingSummary();
        updateImageSummary();
        updateDefaultNavigationSummary();
        updateColorPatternSummary();
        updateButtonParentSummary();
        updateIndentStyleSummary();

        // Sets the starting enabled state of the color pattern row from the stored indent style.
        // The listener keeps it in step afterwards.
        updateColorPatternEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any of these keys sets the static commentsChanged flag, and this class never clears it.
        // The color pattern, image, indent style and parent button keys appear both here and
        // below, so one change can both raise the flag and refresh a summary.
        if ("pref_comments_buttons".equals(key) || "pref_comments_click".equals(key) || "pref_comments_buttons_collapse_after_action".equals(key)
                || "pref_comments_user_flair".equals(key) || "pref_user_flair_colors".equals(key) || "pref_user_flair_emojis".equals(key)
                || "pref_comments_floating_button".equals(key) || "pref_comments_navigation_bar".equals(key)
                || "pref_comments_full_collapse".equals(key)
                || "pref_comments_highlight_new_comments".equals(key) || "pref_comments_clickable_username".equals(key) || "pref_comments_highlight_mine".equals(key)
                || "pref_comments_color_coded".equals(key) || "pref_comments_color_pattern".equals(key) || "pref_comments_button_parent".equals(key)
                || "pref_comments_button_save".equals(key) || "pref_comments_button_collapse".equals(key)
                || "pref_swipe_back".equals(key) || "pref_swipe_sensitivity_percentage".equals(key) || "pref_swipe_threshold_percentage".equals(key)
                || "pref_comments_scroll_animation".equals(key) || "pref_comments_animation".equals(key)
                || "pref_comments_image".equals(key) || "pref_indent_style".equals(key)) {
            SettingsUtils.commentsChanged = true;
        }

        if ("pref_comments_color_pattern".equals(key)) {
            updateColorPatternSummary();
        }

        // Default sorting and default navigation are not in the flag list above, so changing them
        // only refreshes their summaries.
        if ("pref_default_comment_sorting".equals(key)) {
            updateCommentSortingSummary();
        }

        if ("pref_comments_image".equals(key)) {
            updateImageSummary();
        }

        if ("pref_comments_default_navigation".equals(key)) {
            updateDefaultNavigationSummary();
        }

        // An indent style change refreshes its summary and also re-evaluates whether the color
        // pattern row is enabled, since that state is derived from the style.
        if ("pref_indent_style".equals(key)) {
            updateIndentStyleSummary();
            updateColorPatternEnabled();
        }


        if ("pref_comments_button_parent".equals(key)) {
            updateButtonParentSummary();
        }
    }

    // summary updaters
    private void updateColorPatternSummary() {
        // The color pattern row is a ColorPatternPreference, so instead of a text summary it is
        // handed the stored comment colors through setPattern.
        ColorPatternPreference preference = (ColorPatternPreference) findPreference("pref_comments_color_pattern");
        preference.setPattern(SettingsUtils.getInstance().getCommentColors(getActivity()));
    }

    /**
     * Maps the stored value to its display label. findIndexOfValue gives the value's position in
     * the entry values, and the entry at that position becomes the summary. A value absent from
     * the XML arrays yields -1, and the summary is cleared to null.
     */
    private void updateDefaultNavigationSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_comments_default_navigation");
        String value = SettingsUtils.getInstance().getCommentsDefaultNavigation();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    /**
     * Uses the same value-to-label lookup as the default navigation summary, here for the comment
     * image setting.
     */
    private void updateImageSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_comments_image");
        String value = SettingsUtils.getInstance().getCommentsImage();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateCommentSortingSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_default_comment_sorting");
        String value = SettingsUtils.getInstance().getDefaultCommentSorting();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateIndentStyleSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_indent_style");
        String value = SettingsUtils.getInstance().getIndentStyle();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    private void updateButtonParentSummary() {
        ListPreference preference = (ListPreference) findPreference("pref_comments_button_parent");
        String value = SettingsUtils.getInstance().getCommentsButtonParent();

        int prefIndex = preference.findIndexOfValue(value);
        preference.setSummary(prefIndex >= 0 ? preference.getEntries()[prefIndex] : null);
    }

    /*
    Dialogs
     */

    // Color pattern picker dialog
    private void showIndentColorDialog() {
        // When the user picks colors, the callback stores them through SettingsUtils, sets
        // commentsChanged itself, and dismisses the dialog held in the field if one is set.
        IndentColorSelectorView view = new IndentColorSelectorView(getActivity());
        view.setCallback(new IndentColorSelectorView.ColorSelectedListener() {
            @Override
            public void onColorSelected(int[] colors) {
                SettingsUtils.getInstance().setCommentColors(colors);
                SettingsUtils.commentsChanged = true;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // The result of show() is stored so the picker callback can reach the dialog. The negative
        // button only closes it, and the neutral button opens the indent screen through
        // ActivityLauncher.
        dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.colors)
                .customView(view, false)
                .negativeText(R.string.close)
                .neutralText(R.string.indent_toc)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        ActivityLauncher.openIndentActivity(getActivity());
                    }
                })
                .show();
    }

    /**
     * Disables the color pattern row when the indent style, read as an integer, equals 1, and
     * enables it for any other value. The null check lets this run even when the row is absent
     * from the screen.
     */
    private void updateColorPatternEnabled() {
        Preference colorPatternPreference = findPreference("pref_comments_color_pattern");
        if (colorPatternPreference != null) {

            int indentStyle = SettingsUtils.getInstance().getIndentStyleInt();

            boolean isOnlyTime = indentStyle == 1;

            colorPatternPreference.setEnabled(!isOnlyTime);
        }
    }

    /**
     * Static bridge from the anonymous click listener to showIndentColorDialog on the given
     * fragment instance.
     */
    static void openIndentColorDialog(PreferenceFragmentComments preferenceFragmentComments) {
        preferenceFragmentComments.showIndentColorDialog();
    }
}
