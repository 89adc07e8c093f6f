package com.melvevo.reddit.ui.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.datatypes.CreatePostReport;
import com.melvevo.lemmy.datatypes.GetReportCountResponse;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import api.LemmyApi;

/** J70: the moderation screen badges its post-report tab with the server's count of open reports in the moderator's communities. */
@RunWith(RobolectricTestRunner.class)
public class ModerationActivityTest {

    @Test
    public void badgesTheReportCount() throws Exception {
        AppHost.start();
        CreatePostReport report = new CreatePostReport();
        report.setPost_id(3); // bob's post in pics, which bob moderates
        report.setReason("p12 queue " + System.nanoTime());
        LemmyApi.execute(LemmyApi.create(TestAccounts.HOST, TestAccounts.token("alice", "alice-password")).getService().reportPost(report));
        TestAccounts.signIn("bob", "bob-password");
        GetReportCountResponse counts = LemmyApi.execute(LemmyApi.getInstance().getService().getReportCount(Collections.emptyMap()));

        Activity caller = Robolectric.buildActivity(Activity.class).get();
        ActivityLauncher.openModeration(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Not made visible: the report rows (RichFlairView) need AppConstants (known blocker), so the lists and their actions are not reached.
        ModerationActivity activity = Robolectric.buildActivity(ModerationActivity.class, intent).create().start().resume().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        TestAccounts.await(() -> tabs.getTabAt(0).getBadge() != null);

        assertEquals((int) counts.getPost_reports(), tabs.getTabAt(0).getBadge().getNumber());
        assertTrue(counts.getPost_reports() > 0);
    }
}
