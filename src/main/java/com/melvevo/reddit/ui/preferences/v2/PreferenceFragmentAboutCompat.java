/*
 * Builds the About settings screen from the pref_about XML and gives each link row a click action
 * through the onClick helper. It then fills in the version summary from the package manager and
 * removes the support and consent rows when their flags say so. The fragment also listens for
 * shared-preference changes from creation until onDestroy, and it shows a short toast only when
 * the statistics setting changes while the fragment is attached.
 */
package com.melvevo.reddit.ui.preferences.v2;

import app.util.AppUtils;
import app.util.AppConstants;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import ads.mediation.ConsentManager;
import app.settings.SettingsUtils;
import logging.Logger;

/**
 * About screen: link rows, the version, the support and consent rows depending on flags, and
 * thanks when the statistics setting changes.
 */
public class PreferenceFragmentAboutCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The rows have to be loaded first. Each onClick below looks up its key and uses the
        // result directly, so a key missing from pref_about would throw.
        setPreferencesFromResource(R.xml.pref_about, rootKey);

        onClick("rate_app", new Runnable() {
            public void run() {
                ActivityLauncher.openRateApp(getActivity());
            }
        });

        // Support; hidden when this build flag is set
        onClick("support_launch", new Runnable() {
            public void run() {
                ActivityLauncher.openSupport(getActivity());
            }
        });
        // The listener is attached before the row is removed; once removed, findPreference would
        // no longer find it and onClick would fail on the missing row.
        if (AppConstants.isFoss) {
            getPreferenceScreen().removePreference(findPreference("support_launch"));
        }

        onClick("about_subreddit", new Runnable() {
            public void run() {
                ActivityLauncher.openSubreddit(getActivity(), "ExampleAppSub");
            }
        });

        onClick("about_reddit", new Runnable() {
            public void run() {
                ActivityLauncher.openUserByName(getActivity(), "sampledev");
            }
        });

        onClick("about_twitter", new Runnable() {
            public void run() {
                openTwitter();
            }
        });

        onClick("licenses_preference", new Runnable() {
            public void run() {
                ActivityLauncher.openLicenses(getActivity());
            }
        });

        onClick("about_faq", new Runnable() {
            public void run() {
                ActivityLauncher.openWikiPage(getActivity(), "exampleappsub", "index");
            }
        });

        onClick("privacy_policy", new Runnable() {
            public void run() {
                ActivityLauncher.openWebPage(getActivity(), "https://www.iubenda.com/privacy-policy/00000000");
            }
        });

        // Version: a tap shows the app info popup; the summary is the version name and code
        onClick("about_version", new Runnable() {
            public void run() {
                AppUtils.showInfoDialog(getActivity(), null);
            }
        });
        // requireActivity throws if the fragment is detached, and getPackageInfo can throw if the
        // package is not found. The broad catch covers both, so the screen still loads.
        try {
            PackageInfo packageInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            // The version name and integer version code fill the two placeholders of the summary
            // string resource.
            findPreference("about_version").setSummary(getString(R.string.preference_about_version_summary, packageInfo.versionName, packageInfo.versionCode));
        } catch (Exception e) {
            // On failure the row keeps whatever summary the XML gave it.
            Logger.error("Error retrieving current version name");
        }

        // The consent revoke row withdraws the ads consent; it is removed once remove-ads is set.
        onClick("pref_gdpr_revoke", new Runnable() {
            public void run() {
                ConsentManager.applyConsent(getActivity(), false);
            }
        });
        Preference gdprRevoke = findPreference("pref_gdpr_revoke");
        if (gdprRevoke != null && SettingsUtils.getInstance().isRaEnabled()) {
            // Removing through the row's own parent works wherever the row is nested, not only
            // when it sits directly on the screen.
            gdprRevoke.getParent().removePreference(gdprRevoke);
        }

        // Paired with the unregister in onDestroy, so this fragment stops receiving change
        // callbacks once it is destroyed.
        SettingsUtils.registerPreferenceListener(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregisterPreferenceListener(getActivity(), this);
    }

    /**
     * Wraps the action in a click listener so each row in onCreatePreferences needs only its key
     * and a Runnable.
     */
    private void onClick(String key, final Runnable action) {
        findPreference(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                action.run();
                // Returning true marks the click as handled, so the Preference does not go on to
                // any fragment or intent set on the row.
                return true;
            }
        });
    }

    private void openTwitter() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=sampledev"));
        // NO_HISTORY keeps the opened activity off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // Without an app for the URI, the same profile opens as a web page.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sampledev")));
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change can arrive while the fragment is not attached, so the toast needs a non-null
        // activity. Comparing from the literal also handles a null key.
        if ("pref_statistics".equals(key) && getActivity() != null) {
            Toast.makeText(getActivity(), R.string.thanks_statistics, Toast.LENGTH_SHORT).show();
        }
    }
}
