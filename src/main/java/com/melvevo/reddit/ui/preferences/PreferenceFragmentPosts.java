/*
 * Sets up post settings. The default-sort entry opens a menu dialog of sort options, and the
 * choice is stored as the default post sort and shown as that entry's summary. Two other entries
 * open the Synccit and saved-sorts screens, and a change to any of several post display keys sets
 * SettingsUtils.isFavoritesFlag. The dialog and the sort entry are kept in fields so the menu
 * callback can store the choice, refresh the summary and close its own dialog.
 */
package com.melvevo.reddit.ui.preferences;

import app.util.SortOption;

import app.util.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import app.menu.MenuOptions;

import java.util.List;

import app.settings.SettingsUtils;

/**
 * Preference Fragment with posts settings
 */

public class PreferenceFragmentPosts extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The dialog from the latest showMenu call; the selection callback dismisses it because it is
     * built with auto-dismiss off.
     */
    private MaterialDialog dialog;
    /**
     * Null until onCreate finds the default-sort entry inside its category; while it is null,
     * summary updates do nothing.
     */
    private Preference sortPreference;

    private void applyMenuSelection(MenuOption mo) {
        // Only option types 0 to 16 are stored as the default sort; any other type is ignored, but
        // the summary is refreshed either way. For example, a type of 3 stores 3, and the summary
        // then shows the label for whatever getPostSort returns.
        switch (mo.getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                SettingsUtils.getInstance().setDefaultPostSorting(mo.getType());
                break;
            default:
                break;
        }
        updateDefaultSortSummary();
    }

    private void updateDefaultSortSummary() {
        if (sortPreference == null) return;
        SortOption sOption = SettingsUtils.getInstance().getPostSort();
        // The label is built by AppUtils from the stored sort option rather than from the option
        // just picked, so the summary shows what was actually saved.
        String sortLabel = AppUtils.getSortLabel(getActivity(), sOption);
        sortPreference.setSummary(sortLabel);
    }

    private void showMenu(List<MenuOption> options) {
        MenuView view = new MenuView(getActivity());
        view.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                applyMenuSelection(menuOption);
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        view.setMenuOptions(options);
        // With auto-dismiss off, picking an option does not close the dialog by itself; the
        // selection callback above dismisses it.
        dialog = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .autoDismiss(false)
                .show();
    }

    private void showSortMenu() {
        showMenu(MenuOptions.createDefaultSubscriptionMenu(null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_posts);

        findPreference("synncit_config").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openSynccit(getActivity());
                return true;
            }
        });

        findPreference("pref_sort_per_sub").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openSavedSorts(getActivity());
                return true;
            }
        });
        // Each step of the lookup is null-checked; if the entry is missing, no click handler is
        // set and sortPreference stays null.
        if (getPreferenceScreen() != null) {
            PreferenceCategory postCategory = (PreferenceCategory) findPreference("pref_category_posts");
            if (postCategory != null) {
                sortPreference = postCategory.findPreference("pref_default_sort");
                if (sortPreference != null) {
                    sortPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            showSortMenu();
                            return true;
                        }
                    });
                    updateDefaultSortSummary();
                }
            }
        }

        // Here registration comes last, after all click handlers and the initial summary are set.
        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_show_hide".equals(key)
                || "pref_show_read".equals(key)
                || "pref_info_post_flair".equals(key)
                || "pref_flair_colors".equals(key)
                || "pref_flair_emojis".equals(key)
                || "pref_flair_clickable".equals(key)
                || "pref_post_clickable_subreddit".equals(key)
                || "pref_post_show_comments_button".equals(key)
                || "pref_post_show_open_button".equals(key)
                || "pref_post_show_share_button".equals(key)
                || "pref_posts_floating_button".equals(key)
                || "pref_info_username".equals(key)) {
            // Any of these display keys sets the static flag to true; nothing here clears it.
            SettingsUtils.isFavoritesFlag = true;
        }

        if ("pref_mark_read".equals(key)
                || "pref_mark_read_dim_images".equals(key)) {
            SettingsUtils.isFavoritesFlag = true;
        }
    }
}
