/*
 * Builds the posts settings screen from the advanced_posts XML. Some entries launch other
 * activities, and two sorting entries open a MenuView picker inside a MaterialDialog. The
 * front-page sort is stored through MenuOptionMapper for the subscribed view model, while the
 * default sort is stored through SettingsUtils. After either choice, the matching summary is
 * rebuilt from the stored value. Some entries are hidden depending on the account, RemoteConfig
 * and ServerList, and a shared-preference listener sets SettingsUtils.isFavoritesFlag when any key
 * in a fixed set of display keys changes.
 */
package com.melvevo.reddit.ui.preferences.v2;

import app.util.AppUtils;
import app.util.MenuOptionMapper;
import app.util.SortOption;

import app.menu.MenuOptions;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteReadPreference;
import com.melvevo.reddit.ui.preferences.v2.custom.DeleteReadPreferenceDialogFragmentCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import app.account.AccountDataManager;
import app.settings.SettingsUtils;
import app.config.RemoteConfig;
import api.ServerList;

import java.util.List;

public class PreferenceFragmentPostsCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Kept as fields so the summary setters can refresh them after a menu choice. Either may be
     * null if the XML lacks its key, and the setters then return without doing anything.
     */
    private Preference defaultSorting;
    private Preference frontpageSorting;
    /**
     * The picker dialog that is open. Both sorting menus share this field, so opening one replaces
     * the reference held for the other.
     */
    private MaterialDialog menuDialog;


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.advanced_posts, rootKey);

        // The XML must contain this key, because the result is used without a null check; the same
        // holds for pref_sort_per_sub below.
        final Preference synncitPreference = findPreference("synncit_config");
        synncitPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openSynccit(getActivity());

                return true;
            }
        });

        final Preference perSubPrefs = findPreference("pref_sort_per_sub");
        perSubPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openSavedSorts(getActivity());
                return true;
            }
        });

        frontpageSorting = findPreference("pref_frontpage_sort");
        if (frontpageSorting != null) {
            // An anonymous account gets the entry hidden, with no click handler and no summary. A
            // signed-in account gets both.
            boolean isAnonymous = AccountDataManager.peekInstance().isAnonymous();
            if (isAnonymous) {
                frontpageSorting.setVisible(false);
            } else {
                frontpageSorting.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        showSubscriptionMenu(SubscriptionViewModel.createSubscribed());
                        return true;
                    }
                });
                setFrontpageSortingSummary();
            }
        }

        defaultSorting = findPreference("pref_default_sort");
        if (defaultSorting != null) {
            defaultSorting.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showSubscriptionMenuDefault();
                    return true;
                }
            });
            setDefaultSortingSummary();
        }

        // Mark as read on scroll
        Preference markAsReadOnScrollPref = findPreference("pref_mark_read_on_scroll");
        if (markAsReadOnScrollPref != null) {
            // Visibility follows the remote flag alone, so the entry stays hidden until
            // RemoteConfig.isMarkAsReadOnScroll() returns true.
            markAsReadOnScrollPref.setVisible(RemoteConfig.isMarkAsReadOnScroll());
        }

        Preference showHidePreferencePref = findPreference("pref_show_hide");
        if (showHidePreferencePref != null) {
            // Shown only when supportsPiefed() is true and isCurrentInstancePiefed() is false.
            boolean fedviewVisible = ServerList.supportsPiefed() && !ServerList.isCurrentInstancePiefed();
            showHidePreferencePref.setVisible(fedviewVisible);
        }

        // register listener
        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // A change to any of these display keys sets SettingsUtils.isFavoritesFlag; this fragment
        // only ever sets the flag and never clears it.
        if ("pref_show_hide".equals(key)
                || "pref_show_read".equals(key)
                || "pref_info_post_flair".equals(key)
                || "pref_flair_colors".equals(key)
                || "pref_flair_emojis".equals(key)
                || "pref_flair_clickable".equals(key)
                || "pref_post_clickable_subreddit".equals(key)
                || "pref_post_clickable_username".equals(key)
                || "pref_post_show_comments_button".equals(key)
                || "pref_post_show_open_button".equals(key)
                || "pref_post_show_share_button".equals(key)
                || "pref_posts_floating_button".equals(key)
                || "pref_show_awards_posts".equals(key)
                || "pref_clickable_awards_posts".equals(key)
                || "pref_info_username".equals(key)) {

            SettingsUtils.isFavoritesFlag = true;
        }

        // The two mark-read keys set the same flag, exactly as PreferenceFragmentPrivacyCompat
        // does for them.
        if ("pref_mark_read".equals(key) || "pref_mark_read_dim_images".equals(key)) {
            SettingsUtils.isFavoritesFlag = true;
        }
    }

    @Override
    public void onDisplayPreferenceDialog(@NonNull Preference preference) {
        DeleteReadPreferenceDialogFragmentCompat f = null;

        // Only DeleteReadPreference gets the custom dialog, with this fragment as its target;
        // every other preference goes to the library handling.
        if (preference instanceof DeleteReadPreference) {
            f = DeleteReadPreferenceDialogFragmentCompat.newInstance(preference.getKey());
        }

        if (f != null) {
            f.setTargetFragment(this, 0);
            f.show(getParentFragmentManager(), "androidx.fragment.app.DialogFragment");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    private void setDefaultSortingSummary() {
        if (defaultSorting == null) {
            return;
        }

        // Reads the stored default back instead of using the option just chosen, so the summary
        // reflects what SettingsUtils kept.
        SortOption sortOption = SettingsUtils.getInstance().getPostSort();
        String label = AppUtils.getSortLabel(getActivity(), sortOption);
        defaultSorting.setSummary(label);
    }

    private void setFrontpageSortingSummary() {
        if (frontpageSorting == null) {
            return;
        }

        // A null result means no front-page sort is stored, and the summary falls back to the
        // default-subreddits text.
        SortOption sortOption = MenuOptionMapper.getInstance().getSorting(SubscriptionViewModel.createSubscribed());
        if (sortOption != null) {
            String label = AppUtils.getSortLabel(getActivity(), sortOption);

            frontpageSorting.setSummary(label);
        } else {
            frontpageSorting.setSummary(R.string.pref_subtitle_default_subreddits);
        }
    }

    private void showSubscriptionMenu(SubscriptionViewModel subscriptionModel) {
        List<MenuOption> options = MenuOptions.createDefaultSubscriptionMenu(subscriptionModel);

        showDialogMenu(options);
    }

    private void showSubscriptionMenuDefault() {
        // Passes null rather than a subscription model, unlike the front-page menu, which passes
        // the subscribed model.
        List<MenuOption> options = MenuOptions.createDefaultSubscriptionMenu(null);

        showDialogMenuDefault(options);
    }

    private void showDialogMenu(List<MenuOption> options) {
        MenuView menuView = new MenuView(getActivity());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleMenuItemSelected(option);

                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });

        menuView.setMenuOptions(options);

        // autoDismiss(false) keeps the dialog open when it is tapped; the menu callback above
        // closes it after handling the choice.
        menuDialog = new MaterialDialog.Builder(getActivity())
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    private void showDialogMenuDefault(List<MenuOption> options) {
        MenuView menuView = new MenuView(getActivity());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleMenuItemSelectedDefault(option);

                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });

        menuView.setMenuOptions(options);

        menuDialog = new MaterialDialog.Builder(getActivity())
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    private void handleMenuItemSelected(MenuOption option) {
        SubscriptionViewModel subscriptionViewModel = SubscriptionViewModel.createSubscribed();

        // Types -1 to 16, 40 to 45, 50 and 60 are stored as the front-page sort, and 100 resets
        // it. Any other type changes nothing, but the summary is refreshed in every case.
        switch (option.getType()) {
            case -1:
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
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 50:
            case 60:
                MenuOptionMapper.getInstance().setSorting(subscriptionViewModel, option.getType());
                break;

            case 100:
                MenuOptionMapper.getInstance().resetSorting(subscriptionViewModel);
                break;
        }

        setFrontpageSortingSummary();
    }

    private void handleMenuItemSelectedDefault(MenuOption option) {
        // Only types 0 to 16 become the default sort. Types the front-page menu accepts, such as
        // 40 or 100, are ignored here, yet the summary is still refreshed.
        switch (option.getType()) {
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
                SettingsUtils.getInstance().setDefaultPostSorting(option.getType());
                break;
        }

        setDefaultSortingSummary();
    }
}
