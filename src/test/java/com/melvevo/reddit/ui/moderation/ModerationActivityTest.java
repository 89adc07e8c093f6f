/*
 * Seeds one post report and one comment report as alice on fixed seeded items, then signs in as
 * bob, who moderates that community, and opens the moderation screen. It checks that the post
 * tab's badge equals the server's count of open post reports and that the tab labels meet a
 * contrast rule. It also checks that each report row's resolve button resolves its report on the
 * server. The helpers poll the report lists and the badge, and they match reports by a reason made
 * unique with System.nanoTime.
 */
package com.melvevo.reddit.ui.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.datatypes.CommentReportView;
import com.melvevo.lemmy.datatypes.CreateCommentReport;
import com.melvevo.lemmy.datatypes.CreatePostReport;
import com.melvevo.lemmy.datatypes.PostReportView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import api.LemmyApi;

/**
 * The moderation screen badges its post-report tab with the server's count of open reports in the moderator's
 * communities and draws the post and comment report rows; a row's resolve button resolves the report on the server
 * (and a post report lowers the badge).
 */
@RunWith(RobolectricTestRunner.class)
public class ModerationActivityTest {

    @Test
    public void drawsAReportAndResolvesItFromItsRow() throws Exception {
        AppHost.start();
        LemmyApi alice = LemmyApi.create(TestAccounts.HOST, TestAccounts.token("alice", "alice-password"));
        CreatePostReport report = new CreatePostReport();
        report.setPost_id(3); // bob's post in pics, which bob moderates
        // nanoTime makes the reason unique to this run, so lookups find this run's reports and not
        // older reports on the same post.
        String reason = "J70 queue " + System.nanoTime();
        report.setReason(reason);
        LemmyApi.execute(alice.getService().reportPost(report));
        CreateCommentReport commentReport = new CreateCommentReport();
        commentReport.setComment_id(4); // alice's comment under that post
        commentReport.setReason(reason);
        LemmyApi.execute(alice.getService().reportComment(commentReport));
        TestAccounts.signIn("bob", "bob-password");
        // The count is read after bob signs in, so it covers the open reports bob can see,
        // including any left by earlier runs.
        long open = LemmyApi.execute(LemmyApi.getInstance().getService().getReportCount(Collections.emptyMap())).getPost_reports();
        assertTrue(open > 0);

        // The caller is built without setup because it only has to start the moderation intent.
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        ActivityLauncher.openModeration(caller);
        ModerationActivity activity = Robolectric.buildActivity(ModerationActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")
                .getView().findViewById(R.id.scrollableview);
        // The badge and the row load separately, so the wait covers both before the badge number
        // is compared.
        TestAccounts.await(() -> tabs.getTabAt(0).getBadge() != null && Drawn.row(list, reason) != null);
        assertEquals(open, tabs.getTabAt(0).getBadge().getNumber());
        // The selected tab's label reads on the tab bar, and the other tab's differs from it.
        int selected = Drawn.text(tabs.getTabAt(0).view, "").getCurrentTextColor();
        // A ratio of 4.5:1 is the WCAG minimum contrast for normal text, measured here against the
        // surface color the tab bar is drawn on.
        assertTrue(ColorUtils.calculateContrast(selected, MaterialColors.getColor(tabs, com.google.android.material.R.attr.colorSurface)) >= 4.5);
        // The unselected tab's label color must differ from the selected tab's.
        assertNotEquals(selected, Drawn.text(tabs.getTabAt(1).view, "").getCurrentTextColor());

        Drawn.row(list, reason).findViewById(R.id.resolve_button).performClick();
        // badge() treats a missing badge as 0, so when open is 1, resolving the only report still
        // meets open - 1 = 0.
        TestAccounts.await(() -> badge(tabs) == open - 1);
        assertTrue(resolved(reason));
        assertEquals(open - 1, badge(tabs));

        // Selecting the second tab makes the pager create page 1, whose fragment is found with the
        // same switcher tag form.
        tabs.getTabAt(1).view.performClick();
        RecyclerView comments = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1")
                .getView().findViewById(R.id.scrollableview);
        TestAccounts.await(() -> Drawn.row(comments, reason) != null);
        Drawn.row(comments, reason).findViewById(R.id.resolve_button).performClick();
        TestAccounts.await(() -> commentResolved(reason));
        assertTrue(commentResolved(reason));
    }

    private static boolean commentResolved(String reason) throws Exception {
        for (CommentReportView each : LemmyApi.execute(LemmyApi.getInstance().getService().listCommentReports(Collections.emptyMap())).getComment_reports()) {
            // Returns the resolved flag of the first report with this reason, or false if none is
            // listed, so the check depends on resolved reports staying in the list.
            if (reason.equals(each.getComment_report().getReason())) return each.getComment_report().isResolved();
        }
        return false;
    }

    private static int badge(TabLayout tabs) {
        // A tab with no badge counts as 0.
        return tabs.getTabAt(0).getBadge() == null ? 0 : tabs.getTabAt(0).getBadge().getNumber();
    }

    private static boolean resolved(String reason) throws Exception {
        // Same lookup as commentResolved, over post reports.
        for (PostReportView each : LemmyApi.execute(LemmyApi.getInstance().getService().listPostReports(Collections.emptyMap())).getPost_reports()) {
            if (reason.equals(each.getPost_report().getReason())) return each.getPost_report().isResolved();
        }
        return false;
    }
}
