/*
 * Creates a fresh post report as alice, then loads it through ReportViewModel signed in as bob.
 * The report is found by its unique reason, and its list index is kept so the entry at that
 * position can be read again after a resolve replaces it. The resolve is tried first as a new user
 * who moderates nothing, then as bob, on the same model. After each attempt the list and the
 * filter's post-report count are read.
 */
package app.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.CreatePostReport;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.PostReportModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules: resolving a report replaces it in the list and lowers the post-report count; a refused resolve changes neither. */
@RunWith(RobolectricTestRunner.class)
public class ReportViewModelTest {

    @Test
    public void resolveUpdatesTheListAndCountOnlyWhenTheServerAgrees() throws Exception {
        AppHost.start();
        CreatePostReport report = new CreatePostReport();
        report.setPost_id(3); // bob's post in pics, which bob moderates
        // nanoTime makes the reason unique, so the loop below finds this run's report among older
        // ones.
        String reason = "p12 resolve " + System.nanoTime();
        report.setReason(reason);
        LemmyApi.execute(LemmyApi.create(TestAccounts.HOST, TestAccounts.token("alice", "alice-password")).getService().reportPost(report));
        TestAccounts.signIn("bob", "bob-password");
        ReportViewModel model = new ReportViewModel();
        model.load();
        model.getLoadingLiveData().setValue(true); // unresolved only
        model.loadPostReports(false);
        // Both the report list and the filter's counts must have arrived before either is read.
        TestAccounts.await(() -> model.getPostReportsLiveData().getValue() != null && model.getFilterLiveData().getValue() != null);
        PostReportModel mine = null;
        for (PostReportModel each : model.getPostReportsLiveData().getValue()) {
            if (reason.equals(each.getReason2())) mine = each;
        }
        long count = model.getFilterLiveData().getValue().getPostReports();
        assertTrue(count > 0);

        // A user who moderates nothing is refused: the list and the count stay as they were.
        TestAccounts.signInNewUser();
        model.resolvePostReport(0, mine, true);
        // A refused resolve changes nothing that could be awaited, so a fixed wait lets the
        // request finish before the unchanged state is checked.
        AppHost.settle(1000);
        // The index is found by equality before any resolve; the later checks read by position
        // because a successful resolve replaces the entry there.
        int index = model.getPostReportsLiveData().getValue().indexOf(mine);
        assertFalse(model.getPostReportsLiveData().getValue().get(index).isResolved2());
        assertEquals(count, model.getFilterLiveData().getValue().getPostReports());

        TestAccounts.signIn("bob", "bob-password");
        model.resolvePostReport(0, mine, true);
        TestAccounts.await(() -> model.getPostReportsLiveData().getValue().get(index).isResolved2());
        assertTrue(model.getPostReportsLiveData().getValue().get(index).isResolved2());
        // One resolved report lowers the count by exactly one; for example, 5 before gives 4
        // after.
        assertEquals(count - 1, model.getFilterLiveData().getValue().getPostReports());
    }
}
