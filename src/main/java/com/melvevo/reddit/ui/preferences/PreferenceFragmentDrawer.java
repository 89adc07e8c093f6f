/*
 * Shows the navigation drawer settings, hides rows that do not apply to the current user, and
 * signals the rest of the app when drawer content changes. onCreate removes the NSFW switch, the
 * blur switch and the moderator row based on the age and NSFW state in SettingsUtils and on the
 * moderator flag from AccountDataManager. Subscription list options trigger an immediate broadcast
 * through AppUtils, while drawer item toggles set the static navigationChanged flag on
 * SettingsUtils.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.melvevo.reddit.R;

import app.account.AccountDataManager;
import app.settings.SettingsUtils;
import app.util.AppUtils;

/**
 * Drawer preferences
 */
public class PreferenceFragmentDrawer extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_drawer);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        // remove nsfw and blur switches if user is not over 18 (the nsfw switch stays while nsfw is enabled)
        if (getPreferenceScreen() != null) {
            PreferenceCategory drawerCategory = (PreferenceCategory) findPreference("pref_category_drawer");
            if (drawerCategory != null) {
                Preference nsfwPreference = drawerCategory.findPreference("pref_drawer_show_nsfw_switch");
                Preference blurPreference = drawerCategory.findPreference("pref_drawer_show_blur_switch");
                if (!SettingsUtils.getInstance().isOver18() && !SettingsUtils.getInstance().isNsfwPref() && nsfwPreference != null) {
                    drawerCategory.removePreference(nsfwPreference);
                }
                // The blur switch is removed whenever the user is not over 18, whatever the NSFW
                // setting is.
                if (!SettingsUtils.getInstance().isOver18() && blurPreference != null) {
                    drawerCategory.removePreference(blurPreference);
                }

                Preference modPreference = drawerCategory.findPreference("pref_drawer_show_mod");
                // The moderator row is kept only when the account data reports a moderator.
                // peekInstance must return a manager here, since its result is used directly.
                if (!AccountDataManager.peekInstance().isModerator() && modPreference != null) {
                    drawerCategory.removePreference(modPreference);
                }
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
        // These three keys change the subscription list itself, so they broadcast right away
        // instead of setting a flag.
        if ("pref_subscriptions_drawer".equals(key) || "pref_subscriptions_drawer_show_icon".equals(key) || "pref_subscriptions_only_casual".equals(key)) {
            AppUtils.broadcastSubscriptionsChanged(getActivity());
        }

        // Every drawer item toggle, the sticky settings option, the account avatar and username
        // options, and pref_drawer_end mark navigation as changed. This class only sets the flag
        // to true.
        if ("pref_drawer_show_home".equals(key)
                || "pref_drawer_show_subscribed".equals(key)
                || "pref_drawer_show_popular".equals(key)
                || "pref_drawer_show_local".equals(key)
                || "pref_drawer_show_all".equals(key)
                || "pref_drawer_show_saved".equals(key)
                || "pref_drawer_show_explore".equals(key)
                || "pref_drawer_show_history".equals(key)
                || "pref_drawer_show_search_generic".equals(key)
                || "pref_drawer_show_search".equals(key)
                || "pref_drawer_show_search_posts".equals(key)
                || "pref_drawer_show_search_subreddits".equals(key)
                || "pref_drawer_show_go_to".equals(key)
                || "pref_drawer_show_go_to_subreddit".equals(key)
                || "pref_drawer_show_go_to_user".equals(key)
                || "pref_drawer_show_friends".equals(key)
                || "pref_drawer_show_profile".equals(key)
                || "pref_drawer_show_inbox".equals(key)
                || "pref_drawer_show_mod".equals(key)
                || "pref_drawer_show_night_mode".equals(key)
                || "pref_drawer_show_nsfw_switch".equals(key)
                || "pref_drawer_show_blur_switch".equals(key)
                || "pref_drawer_show_settings".equals(key)
                || "pref_drawer_sticky_settings".equals(key)
                || "pref_accounts_show_avatar".equals(key) || "pref_accounts_show_username".equals(key)
                || "pref_drawer_end".equals(key)) {
            SettingsUtils.navigationChanged = true;
        }
    }

}
