package com.melvevo.reddit.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.settings.SettingsUtils;

/** Rules of the feed's content filter: which filters match how, and which run only for a feed that pages. */
@RunWith(RobolectricTestRunner.class)
public class ThingFragmentTest {

    @After
    public void restoreMediaFilters() {
        SettingsUtils.getInstance().resetMediaFilters();
    }

    @Test
    public void filterRules() throws Exception {
        AppHost.start();
        SettingsUtils settings = SettingsUtils.getInstance();
        settings.resetMediaFilters();
        SubmissionModel welcome = SubmissionModel.fromPostView(TestAccounts.post(1)); // alice, technology, text
        SubmissionModel terminal = SubmissionModel.fromPostView(TestAccounts.post(2)); // bob, technology, text
        SubmissionModel sky = SubmissionModel.fromPostView(TestAccounts.post(3)); // bob, pics, image

        // Keywords: a part of a word, in any case.
        settings.addFilter("pref_filter_keyword", "rMiN");
        assertNull(ThingFragment.filterSubmission(terminal, false));
        assertNotNull(ThingFragment.filterSubmission(welcome, false));
        settings.getPreferences().edit().remove("pref_filter_keyword").commit();

        // Users: the whole name or handle in any case, never a part of it.
        settings.addUsernameFilter("ALIC");
        assertNotNull(ThingFragment.filterSubmission(welcome, false));
        settings.addUsernameFilter("ALICE");
        assertNull(ThingFragment.filterSubmission(welcome, false));
        assertNotNull(ThingFragment.filterSubmission(terminal, false));
        // The row's hide-user action stores the creator's handle.
        settings.addUsernameFilter(terminal.getCreator().getHandle());
        assertNull(ThingFragment.filterSubmission(terminal, false));
        settings.getPreferences().edit().remove("pref_filter_username").commit();

        // Communities (name@instance) apply only when the feed can page on; instances always.
        settings.addSubredditFilter("Technology@Lemmy.World");
        assertNotNull(ThingFragment.filterSubmission(terminal, false));
        assertNull(ThingFragment.filterSubmission(terminal, true));
        assertNotNull(ThingFragment.filterSubmission(sky, true));
        settings.getPreferences().edit().remove("pref_filter_subreddit").commit();
        settings.addInstanceFilter("LEMMY.world");
        assertNull(ThingFragment.filterSubmission(sky, false));
        settings.getPreferences().edit().remove("pref_filter_instance").commit();

        // Media types: an image post goes with images off, a text post with text posts off.
        assertEquals(1, sky.getPostType());
        settings.setImageEnabled(false);
        assertNull(ThingFragment.filterSubmission(sky, false));
        assertNotNull(ThingFragment.filterSubmission(terminal, false));
        settings.setSelfEnabled(false);
        assertNull(ThingFragment.filterSubmission(terminal, false));
        settings.resetMediaFilters();
        assertNotNull(ThingFragment.filterSubmission(sky, false));
    }
}
