/*
 * Builds the About settings screen from an XML resource and wires click handlers on its entries.
 * They open the rate page, support, a subreddit, a Reddit profile, a Twitter profile, licenses, a
 * wiki FAQ, a privacy page and an info dialog. Some entries are removed depending on a build flag
 * and a settings value, and the version entry's summary is filled from package info. From onCreate
 * until onDestroy the fragment listens for shared preference changes and shows a thanks message
 * when the statistics preference changes.
 */
package com.melvevo.reddit.ui.preferences;

import app.util.AppUtils;
import app.util.AppConstants;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.widget.Toast;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import app.settings.SettingsUtils;
import logging.Logger;

public class PreferenceFragmentAbout extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences (subscreen) from an XML resource
        addPreferencesFromResource(R.xml.pref_about);

        // Rate app
        Preference rateApp = findPreference("rate_app");
        // Each handler returns true to mark the click as handled, so the preference takes no
        // default action.
        rateApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openRateApp(getActivity());

                return true;
            }
        });

        // Support
        final Preference supportLaunch = findPreference("support_launch");
        supportLaunch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openSupport(getActivity());

                return true;
            }
        });

        // Hide the support entry when this build flag is set
        if (AppConstants.isFoss) {
            // removePreference on the screen only removes direct children, so this works only
            // while support_launch sits at the top level of the screen.
            PreferenceGroup prefScreen = getPreferenceScreen();
            if (prefScreen != null) {
                prefScreen.removePreference(supportLaunch);
            }
        }


        // The lookup result is used without a null check, so the XML must define about_subreddit
        // and each other key wired the same way below.
        findPreference("about_subreddit").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openSubreddit(getActivity(), "ExampleAppSub");

                return true;
            }
        });

        // Reddit profile
        findPreference("about_reddit").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                openRedditProfile(getActivity());

                return true;
            }
        });

        // Delegates to openTwitter, which falls back to the web profile when no app handles the
        // app link.
        findPreference("about_twitter").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openTwitter();

                return true;
            }
        });

        // Licenses
        findPreference("licenses_preference").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                openLicenses(getActivity());

                return true;
            }
        });

        // FAQ
        findPreference("about_faq").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openWikiPage(getActivity(), "exampleappsub", "index");

                return true;
            }
        });

        // Privacy policy
        findPreference("privacy_policy").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                ActivityLauncher.openWebPage(getActivity(), "https://www.iubenda.com/privacy-policy/00000000");
                return true;
            }
        });

        // Version
        final Preference versionPreference = findPreference("about_version");
        versionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Show popup with app info
                AppUtils.showInfoDialog(getActivity(), null);
                return true;
            }
        });
        // Any failure while reading package info is only logged, and the summary from the XML
        // stays in place.
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // The summary string takes the version name and the version code as its two format
            // arguments.
            versionPreference.setSummary(getString(R.string.preference_about_version_summary, packageInfo.versionName, packageInfo.versionCode));
        } catch (Exception e) {
            Logger.error("Error retrieving current version name");
        }

        // Revoke gdpr consent
        if (getPreferenceScreen() != null) {
            // The GDPR revoke entry is looked up inside the privacy category and removed from it
            // when isRaEnabled returns true. A missing category or entry leaves the screen
            // unchanged.
            PreferenceGroup privacy = (PreferenceCategory) findPreference("pref_category_privacy");
            if (privacy != null) {
                Preference gdprRevoke = privacy.findPreference("pref_gdpr_revoke");
                if (gdprRevoke != null) {
                    if (SettingsUtils.getInstance().isRaEnabled()) {
                        privacy.removePreference(gdprRevoke);
                    }
                }
            }
        }

        // Registered after the screen is set up. onDestroy unregisters with the same activity, so
        // the two calls must stay paired.
        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    public void openRedditProfile(Context context) {
        ActivityLauncher.openUserByName(context, "sampledev");
    }

    public void openTwitter() {
        // Tries the Twitter app's URI scheme first. The flags open it as a separate task that is
        // not kept in the back stack.
        Uri uri = Uri.parse("twitter://user?screen_name=sampledev");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for that scheme, the same profile opens as a web link. If nothing
            // handles that either, this second startActivity's exception is not caught.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sampledev")));
        }
    }

    public void openLicenses(Context context) {
        ActivityLauncher.openLicenses(context);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Only the statistics key triggers feedback. equals is called on the literal, so a null
        // key simply fails the match.
        if ("pref_statistics".equals(s)) {
            // The listener can fire while the fragment has no activity; in that case the toast is
            // skipped.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.thanks_statistics, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
