/*
 * Manages message checking and notification settings. It keeps the interval and ringtone summaries
 * in step with stored values and shows or hides notification entries by platform version and
 * moderator status. A change to message checking or its interval schedules or cancels background
 * sync through SyncScheduler. A change to the push option is compared with whether this app is an
 * enabled notification listener, and when the two disagree it offers to open the system listener
 * settings. The listener is registered in onCreate after inflation and removed in onDestroy.
 */
package com.melvevo.reddit.ui.preferences;

import app.account.AccountDataManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.melvevo.reddit.R;

import java.util.Set;

import app.settings.SettingsUtils;
import sync.SyncScheduler;

/**
 * Preference Fragment with messages settings
 */

public class PreferenceFragmentMessages extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Scans the packages granted notification-listener access and returns true only if this app's
     * own package name is among them; an empty set gives false.
     */
    private boolean isNotificationListenerEnabled() {
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(getActivity());
        for (String packageName : packageNames) {
            if (getActivity().getPackageName().equals(packageName)) return true;
        }
        return false;
    }

    private void openNotificationListenerSettings() {
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /**
     * Opens the system notification page for this app by passing its package name as the
     * app-package extra; these Settings constants exist from API 26, which is why callers check
     * Build.VERSION_CODES.O first.
     */
    private void openAppNotificationSettings() {
        final Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        startActivity(intent);
    }

    private void updateIntervalSummary() {
        ListPreference intervalPref = (ListPreference) findPreference("pref_check_messages_interval");
        // An unknown stored value gives index -1 and clears the summary.
        int index = intervalPref.findIndexOfValue(SettingsUtils.getInstance().getCheckMessagesInterval());
        intervalPref.setSummary(index >= 0 ? intervalPref.getEntries()[index] : null);
    }

    private void updateRingtoneSummary() {
        @SuppressWarnings("deprecation") RingtonePreference preference = (RingtonePreference) findPreference("pref_messages_ringtone");

        String ringtoneString = SettingsUtils.getInstance().getMessagesRingtone();

        // An empty or null stored ringtone is shown as silent; otherwise the string is parsed as a
        // URI and resolved through RingtoneManager to get a display title.
        if (TextUtils.isEmpty(ringtoneString)) {
            preference.setSummary(R.string.pref_title_ringtone_silent);
        } else {
            Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(ringtoneString));
            if (ringtone == null) {
                // Clear the summary if there was a lookup error.
                preference.setSummary(null);
            } else {
                // Set the summary to reflect the new ringtone display
                // name.
                String name = ringtone.getTitle(preference.getContext());
                preference.setSummary(name);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // update default
        if ("5".equals(SettingsUtils.getInstance().getCheckMessagesInterval()))
            SettingsUtils.getInstance().setCheckMessagesInterval("15");

        // Inflation runs after a stored interval of "5" has been replaced by "15", so the list
        // entry and the summary computed below see the replaced value.
        addPreferencesFromResource(R.xml.pref_messages);
        SettingsUtils.registerPreferenceListener(getActivity(), this);
        updateIntervalSummary();
        // Summaries are filled here, before the block below may remove the ringtone entry on API
        // 26 and later, so the lookup in updateRingtoneSummary still finds it.
        updateRingtoneSummary();

        // advanced
        if (getPreferenceScreen() != null) {
            PreferenceCategory advancedCategory = (PreferenceCategory) findPreference("pref_category_advanced");
            PreferenceCategory notificationsCategory = (PreferenceCategory) findPreference("pref_notifications_category");
            if (notificationsCategory != null) {
                Preference ringtone = notificationsCategory.findPreference("pref_messages_ringtone");
                Preference configure = notificationsCategory.findPreference("pref_notifications_configure");
                // From API 26 the ringtone entry is removed and the configure entry opens the
                // app's system notification settings; on older versions the configure entry is
                // removed and the ringtone entry stays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ringtone != null)
                        notificationsCategory.removePreference(ringtone);
                    if (configure != null) {
                        configure.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                // The version check is repeated inside the listener so the API 26
                                // call stays guarded within the method that makes it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                    openAppNotificationSettings();
                                return true;
                            }
                        });
                    }
                } else {
                    if (configure != null)
                        notificationsCategory.removePreference(configure);
                }

                // When isModerator returns false, the modmail-check entry is removed from the
                // notifications category.
                if (!AccountDataManager.peekInstance().isModerator()) {
                    Preference modmailPreference = notificationsCategory.findPreference("pref_check_modmail");
                    if (modmailPreference != null)
                        notificationsCategory.removePreference(modmailPreference);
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
        if ("pref_check_messages_push".equals(key)) {
            boolean pushEnabled = SettingsUtils.getInstance().isCheckMessagesPush();
            boolean permission = isNotificationListenerEnabled();
            // The dialog appears only when the push setting and the listener permission disagree.
            // For example, turning push on while the app is not an enabled listener shows the
            // message for turning notifications on, and turning it off while the app still is one
            // shows the message for turning them off. The positive button only opens the listener
            // settings and changes no setting here.
            if ((pushEnabled && !permission) || (!pushEnabled && permission)) {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_alert_title)
                        .content(permission ? R.string.dialog_enable_notifications_off : R.string.dialog_enable_notifications_on)
                        .positiveText(R.string.sdk_google_ad_unified_settings)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                openNotificationListenerSettings();
                            }
                        }).show();
            }
        }

        if ("pref_check_messages".equals(key)) {
            // Enabling message checks schedules sync and disabling cancels it; an interval change
            // below calls schedule again whatever the enabled state.
            if (SettingsUtils.getInstance().isCheckMessagesEnabled())
                SyncScheduler.schedule(getActivity());
            else
                SyncScheduler.cancel(getActivity());
        }

        if ("pref_check_messages_interval".equals(key)) {
            SyncScheduler.schedule(getActivity());
            updateIntervalSummary();
        }

        if ("pref_messages_ringtone".equals(key)) {
            updateRingtoneSummary();
        }
    }
}
