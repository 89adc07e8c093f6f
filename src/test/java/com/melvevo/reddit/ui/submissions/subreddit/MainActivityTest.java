package com.melvevo.reddit.ui.submissions.subreddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import app.settings.SettingsUtils;
import app.util.DoneUtils;

/** J01: the launcher opens the home feed with the server's posts, after the first run's steps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartShowsHomeFeedAndPrivacyPolicy() throws Exception {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Not made visible: laying out the feed rows needs AppConstants (known blocker).
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).create().start().resume().get();
        TestAccounts.await(() -> !home.submissions.isEmpty());

        assertFalse(home.submissions.isEmpty());
        assertEquals(Set.of("play.google.com", "youtube.com", "youtu.be"), new HashSet<>(SettingsUtils.getInstance().getDomainExceptions()));
        MaterialDialog privacy = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.privacy_title), privacy.getTitleView().getText().toString());
        privacy.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(DoneUtils.getInstance().isDone("privacy_policy"));
    }
}
