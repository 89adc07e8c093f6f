/*
 * Builds the navigation drawer settings screen, hides switches that do not apply to the current
 * age setting, account or server, and marks the drawer for rebuilding when one of its keys
 * changes. Visibility is decided once in onCreatePreferences from SettingsUtils,
 * AccountDataManager and LemmyApi state. Changes arrive through onSharedPreferenceChanged while
 * the fragment is registered, between creation and onDestroy. Subscription keys send a broadcast
 * right away, while drawer item keys only set the shared static navigationChanged flag for other
 * code to read.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;

import api.LemmyApi;

import app.account.AccountDataManager;
import app.settings.SettingsUtils;
import app.util.AppUtils;

public class PreferenceFragmentDrawerCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_drawer, s);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        // Each lookup is null-checked, so a key missing from the XML just skips its visibility
        // rule.
        PreferenceCategory categoryDrawer = findPreference("pref_category_drawer");
        if (categoryDrawer != null) {
            Preference showNSFWPreference = categoryDrawer.findPreference("pref_drawer_show_nsfw_switch");
            Preference showBlurPreference = categoryDrawer.findPreference("pref_drawer_show_blur_switch");
            Preference showModerator = categoryDrawer.findPreference("pref_drawer_show_mod");
            Preference showPopularPreference = categoryDrawer.findPreference("pref_drawer_show_popular");

            if (showNSFWPreference != null) {
                // The switch also stays visible while it is already on, so it can still be turned
                // off; for example isOver18 false, isNsfwPref false and isDrawerShowNsfwSwitch
                // true still gives visible.
                showNSFWPreference.setVisible(SettingsUtils.getInstance().isOver18() || SettingsUtils.getInstance().isNsfwPref() || SettingsUtils.getInstance
                        ().isDrawerShowNsfwSwitch());
            }
            if (showBlurPreference != null) {
                showBlurPreference.setVisible(SettingsUtils.getInstance().isOver18() || SettingsUtils.getInstance().isNsfwPref());
            }
            if (showModerator != null) {
                showModerator.setVisible(AccountDataManager.peekInstance().isModerator());
            }
            if (showPopularPreference != null) {
                // Popular is offered only when LemmyApi reports the current server as Piefed.
                showPopularPreference.setVisible(LemmyApi.getInstance().isPiefed());
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Subscription keys notify other code at once through a broadcast instead of a flag; for
        // example changing pref_subscriptions_drawer_show_icon broadcasts but leaves
        // navigationChanged untouched.
        if ("pref_subscriptions_drawer".equals(s) || "pref_subscriptions_drawer_show_icon".equals(s) || "pref_subscriptions_only_casual".equals(s)) {
            AppUtils.broadcastSubscriptionsChanged(getActivity());
        }
        if ("pref_drawer_show_home".equals(s)
                || "pref_drawer_show_subscribed".equals(s)
                || "pref_drawer_show_local".equals(s)
                || "pref_drawer_show_popular".equals(s)
                || "pref_drawer_show_all".equals(s)
                || "pref_drawer_show_saved".equals(s)
                || "pref_drawer_show_explore".equals(s)
                || "pref_drawer_show_history".equals(s)
                || "pref_drawer_show_search_generic".equals(s)
                || "pref_drawer_show_search".equals(s)
                || "pref_drawer_show_search_posts".equals(s)
                || "pref_drawer_show_search_subreddits".equals(s)
                || "pref_drawer_show_go_to".equals(s)
                || "pref_drawer_show_go_to_subreddit".equals(s)
                || "pref_drawer_show_go_to_user".equals(s)
                || "pref_drawer_show_friends".equals(s)
                || "pref_drawer_show_profile".equals(s)
                || "pref_drawer_show_inbox".equals(s)
                || "pref_drawer_show_mod".equals(s)
                || "pref_drawer_show_drafts".equals(s)
                || "pref_drawer_show_night_mode".equals(s)
                || "pref_drawer_show_nsfw_switch".equals(s)
                || "pref_drawer_show_blur_switch".equals(s)
                || "pref_drawer_show_settings".equals(s)

                || "pref_drawer_sticky_settings".equals(s)
                || "pref_accounts_show_avatar".equals(s)
                || "pref_accounts_show_username".equals(s)
                || "pref_drawer_end".equals(s)
            ) {
            // Any listed key, such as pref_drawer_show_saved or pref_drawer_end, sets the static
            // flag; nothing here clears it, so it stays true until other code resets it.
            SettingsUtils.navigationChanged = true;
        }
    }
}
