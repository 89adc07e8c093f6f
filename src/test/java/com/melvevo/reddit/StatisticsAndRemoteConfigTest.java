package com.melvevo.reddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import analytics.AnalyticsTracker;
import api.ServerList;
import app.config.RemoteConfig;

/** Remote feature flags from the in-app defaults; the statistics setting turns crash reports and analytics off. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsAndRemoteConfigTest {

    /** The app as started after the user turned statistics off. */
    public static class OptedOutApplication extends MyApplication {
        @Override
        public void onCreate() {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_statistics", false).commit();
            super.onCreate();
        }
    }

    private static boolean analyticsSent() {
        AnalyticsTracker.trackSettingChange();
        return ShadowLog.getLogsForTag("App").stream().anyMatch(log -> log.msg.equals("Analytics: setting changed"));
    }

    @Test
    public void flagsTakeTheDefaultsAndStatisticsAreOn() {
        // As MainActivity does: the defaults, then a fetch.
        new RemoteConfig().init();
        assertFalse(RemoteConfig.isYoutubeForceExternal());
        assertTrue(RemoteConfig.isVideoUploadEnabled());
        assertEquals("https://api.imgur.com/3/", RemoteConfig.getBoostUrl());
        // The header is left to the user's setting, whose default is the left-aligned one.
        assertEquals(R.layout.toolbar_search_header_left, RemoteConfig.getCommunityHeaderLayout());
        // No remote server list: the built-in one.
        assertNull(RemoteConfig.getKnownServers());
        assertTrue(ServerList.isKnownHost("lemmy.world"));

        assertTrue(MyApplication.crashlyticsEnabled);
        assertTrue(analyticsSent());
    }

    @Test
    @Config(application = OptedOutApplication.class)
    public void statisticsOptOutStopsCrashReportsAndAnalytics() {
        assertFalse(MyApplication.crashlyticsEnabled);
        assertFalse(analyticsSent());
    }
}
