/*
 * Shows message checking and notification settings and keeps background sync and notification
 * access in line with them. onCreatePreferences first rewrites old interval values, then loads the
 * screen, registers for changes and picks the notification entries by Android version.
 * onSharedPreferenceChanged schedules or cancels SyncScheduler when checking or its interval
 * changes. When push checking is toggled, it compares the wish with the actual listener access and
 * offers to open the system notification access screen if they differ.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;

import java.util.Set;

import sync.SyncScheduler;

import app.settings.SettingsUtils;

public class PreferenceFragmentMessagesCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Runs before the XML is loaded and before the listener is registered, so the list shows
        // the rewritten value and this fragment does not react to the rewrite; both "5" and "15"
        // become "30", and other values stay.
        if ("5".equals(SettingsUtils.getInstance().getCheckMessagesInterval())) {
            SettingsUtils.getInstance().setCheckMessagesInterval("30");
        }
        if ("15".equals(SettingsUtils.getInstance().getCheckMessagesInterval())) {
            SettingsUtils.getInstance().setCheckMessagesInterval("30");
        }

        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_messages, s);

        SettingsUtils.registerPreferenceListener(getActivity(), this);

        PreferenceCategory categoryAdvanced = findPreference("pref_category_advanced");

        Preference prefMessagesRingtone = findPreference("pref_messages_ringtone");
        Preference prefNotificationsConfigure = findPreference("pref_notifications_configure");
        // From Android O notifications are set per channel in system settings, so the in-app
        // ringtone entry is hidden and the configure entry opens that screen; older versions hide
        // the configure entry instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications
            if (prefMessagesRingtone != null) {
                prefMessagesRingtone.setVisible(false);
            }
            if (prefNotificationsConfigure != null) {
                prefNotificationsConfigure.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        openOreoNotificationSettings();
                        return true;
                    }
                });
            }
        } else {
            if (prefNotificationsConfigure != null) {
                prefNotificationsConfigure.setVisible(false);
            }
        }

        // Modmail
        Preference prefCheckModmail = findPreference("pref_check_modmail");
        if (prefCheckModmail != null) {
            prefCheckModmail.setVisible(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if ("pref_check_messages_push".equals(s)) {
            // Go to the notification settings menu
            boolean wantsNotifications = SettingsUtils.getInstance().isCheckMessagesPush();
            boolean hasNotificationAccess = notificationAccessGranted();

            // Same as wants != has. For example, push turned on without access shows the grant
            // text, and push turned off while access remains shows the remove text; matching
            // states show no dialog.
            if ((wantsNotifications && !hasNotificationAccess) || (!wantsNotifications && hasNotificationAccess)) {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_manage_notification_access)
                        .content(hasNotificationAccess ? R.string.dialog_remove_notification_access : R.string.dialog_grant_notification_access)
                        .positiveText(R.string.settings_nsfw_set)
                        .negativeText(R.string.action_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                openNotificationAccessSettings();
                            }

                        }).show();
            }
        }

        if ("pref_check_messages".equals(s)) {
            // Reads the stored value after the change, so switching it on schedules and switching
            // it off cancels.
            if (SettingsUtils.getInstance().isCheckMessagesEnabled()) {
                SyncScheduler.schedule(getActivity());
            } else {
                SyncScheduler.cancel(getActivity());
            }
        }
        if ("pref_check_messages_interval".equals(s)) {
            SyncScheduler.schedule(getActivity());
        }
    }

    private boolean notificationAccessGranted() {
        // Access counts as granted only when this app's package name is in the set of enabled
        // notification listener packages; an empty set gives false.
        Set<String> notificationListeners = NotificationManagerCompat.getEnabledListenerPackages(getActivity());
        for (String enabledListener : notificationListeners) {
            if (getActivity().getPackageName().equals(enabledListener)) {
                return true;
            }
        }
        return false;
    }

    private void openNotificationAccessSettings() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        startActivity(intent);
    }

    /**
     * Literal action and extra key for the app notification settings screen, given this app's
     * package so the system opens this app's page.
     */
    private void openOreoNotificationSettings() {
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getPackageName());
        startActivity(intent);
    }
}
