/*
 * Runs the comments settings screen: it loads R.xml.pref_comments, shows the stored indent color
 * pattern on its custom preference, and opens a dialog for picking a new pattern when that
 * preference is clicked. Many comment display keys only set the static flag
 * SettingsUtils.isCompactMode to true, while changes to the pattern and indent style keys also
 * refresh this screen. The gestures category is shown only when RemoteConfig enables swipe to
 * close comments. The change listener is registered on creation and removed in onDestroy.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.dialogs.IndentColorSelectorView;
import com.melvevo.reddit.ui.preferences.v2.custom.ColorPatternPreference;

import app.settings.SettingsUtils;

import app.config.RemoteConfig;

public class PreferenceFragmentCommentsCompat extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Most recently shown pattern dialog, kept so the color callback can dismiss it; it is
     * replaced each time the dialog is opened.
     */
    MaterialDialog indentColorDialog;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_comments, rootKey);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        // The cast and the listener assume the XML defines pref_comments_color_pattern as a
        // ColorPatternPreference; otherwise creation fails with ClassCastException or
        // NullPointerException.
        ColorPatternPreference patternPreference = (ColorPatternPreference) findPreference("pref_comments_color_pattern");
        patternPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                launchPatternDialog(PreferenceFragmentCommentsCompat.this);
                return true;
            }
        });

        PreferenceCategory gesturesCategory = (PreferenceCategory) findPreference("gestures_category");
        if (gesturesCategory != null) {
            // The category is hidden whenever RemoteConfig reports swipe to close comments as off.
            gesturesCategory.setVisible(RemoteConfig.isSwipeToCloseComments());
        }

        // Runs after the XML is loaded so that both helpers can find their preference; together
        // they show the stored pattern and set whether it can be edited.
        setColorPattern();
        updateIndentDependencies();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_comments_buttons".equals(key)
                || "pref_comments_click".equals(key)
                || "pref_comments_buttons_collapse_after_action".equals(key)
                || "pref_comments_user_flair".equals(key)
                || "pref_user_flair_colors".equals(key)
                || "pref_user_flair_emojis".equals(key)
                || "pref_comments_floating_button".equals(key)
                || "pref_comments_navigation_bar".equals(key)
                || "pref_comments_full_collapse".equals(key)
                || "pref_comments_highlight_new_comments".equals(key)
                || "pref_comments_clickable_username".equals(key)
                || "pref_comments_highlight_mine".equals(key)
                || "pref_comments_color_coded".equals(key)
                || "pref_comments_color_pattern".equals(key)
                || "pref_comments_button_parent".equals(key)
                || "pref_comments_button_save".equals(key)
                || "pref_comments_button_collapse".equals(key)
                || "pref_swipe_back".equals(key)
                || "pref_swipe_sensitivity_percentage".equals(key)
                || "pref_swipe_threshold_percentage".equals(key)
                || "pref_comments_scroll_animation".equals(key)
                || "pref_comments_animation".equals(key)
                || "pref_comments_image".equals(key)
                || "pref_indent_style".equals(key)
                || "pref_show_awards_comments".equals(key)
                || "pref_clickable_awards_comments".equals(key)) {
            // Any listed key only sets this flag; the pattern and indent style keys also run their
            // own refreshes below.
            SettingsUtils.isCompactMode = true;
        }

        if ("pref_comments_color_pattern".equals(key)) {
            // setColorPattern has no null check, so this requires the pattern preference to be
            // present on the screen.
            setColorPattern();
        }

        if ("pref_indent_style".equals(key)) {
            updateIndentDependencies();
        }
    }

    static void launchPatternDialog(PreferenceFragmentCommentsCompat frag) {
        // The static entry point simply forwards to the instance method on the given fragment.
        frag.showPatternDialog();
    }

    private void setColorPattern() {
        ((ColorPatternPreference) findPreference("pref_comments_color_pattern")).setPattern(
                SettingsUtils.getInstance().getCommentColors(getActivity()));
    }

    private void showPatternDialog() {
        // A new selector view is built for each dialog, so no selection state is carried over
        // between openings.
        IndentColorSelectorView colorSelectorView = new IndentColorSelectorView(getActivity());
        colorSelectorView.setCallback(new IndentColorSelectorView.ColorSelectedListener() {
            @Override
            public void onColorSelected(int[] colors) {
                // Update the list of colors
                SettingsUtils.getInstance().setCommentColors(colors);

                SettingsUtils.isCompactMode = true;

                if (indentColorDialog != null) {
                    indentColorDialog.dismiss();
                }
            }
        });

        // show both builds and displays the dialog and returns it, so the field refers to the
        // dialog currently on screen. The neutral button opens the indent screen, while no
        // callback is attached to the negative button here.
        indentColorDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.settings_2_3_comments_color_pattern)
                .customView(colorSelectorView, false)
                .negativeText(2131951795)
                .neutralText(R.string.v3_settings_comments_indent_style)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ActivityLauncher.openIndentActivity(getActivity());
                    }
                })
                .show();
    }

    private void updateIndentDependencies() {
        Preference colorPattern = findPreference("pref_comments_color_pattern");
        if (colorPattern != null) {
            // The pattern can be edited only when the indent style int is not 1: style 1 disables
            // it, and any other value, such as 0 or 2, enables it.
            colorPattern.setEnabled(SettingsUtils.getInstance().getIndentStyleInt() != 1);
        }
    }
}
