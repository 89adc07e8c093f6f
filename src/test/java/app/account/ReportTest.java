/*
 * Sends one report each for a post, a comment and a private message through
 * AccountDataManager.saveContribution, then checks them with a client holding the admin's token.
 * The message report is checked by a count taken before reporting; the post and comment reports
 * are checked by the reason on the first report listed for each id.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import api.LemmyApi;
import api.LemmyApi2;

import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.datatypes.PrivateMessageView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The report dialog's reason reaches the server for a post, a comment and a private message. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportAPostACommentAndAPrivateMessage() throws Exception {
        User user = TestAccounts.signInNewUser();
        // bob writes to the new user, so there is a message to report; alice, the admin, sees the reports.
        CreatePrivateMessage pm = new CreatePrivateMessage();
        pm.setRecipient_id(user.id);
        pm.setContent("Hello from bob");
        // Another account sends the new user a message, so the new user has one to report.
        LemmyApi.execute(LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password")).getService().createPrivateMessage(pm));
        LemmyApi2 admin = LemmyApi.create(TestAccounts.HOST, TestAccounts.token("alice", "alice-password")).getService();
        Map<String, String> none = new HashMap<>();
        // The count before reporting is the baseline, since earlier runs can leave message reports
        // behind.
        long messageReports = LemmyApi.execute(admin.getReportCount(none)).getPrivate_message_reports();
        // The shared client runs as the new user, whose inbox holds only the message just sent, so
        // get(0) is that message.
        PrivateMessageView message = LemmyApi.execute(LemmyApi.getInstance().getService().getPrivateMessages(none)).getPrivate_messages().get(0);

        // What the screens do with the dialog's text (ReportDialog.ReportListener).
        String reason = "Spam from " + user.name;
        AccountDataManager manager = AccountDataManager.peekInstance();
        manager.saveContribution(SubmissionModel.fromPostView(TestAccounts.post(2)), reason);
        manager.saveContribution(CommentModel.fromCommentView(TestAccounts.comment(3)), reason);
        manager.saveContribution(MessageModel.fromPrivateMessage(message), reason);

        // The wait ends once the count rises; the assertion then requires exactly one more than
        // the baseline.
        TestAccounts.await(() -> LemmyApi.execute(admin.getReportCount(none)).getPrivate_message_reports() > messageReports);
        assertEquals(messageReports + 1, (long) LemmyApi.execute(admin.getReportCount(none)).getPrivate_message_reports());
        // The first report listed for post 2 must carry this run's reason, and likewise for
        // comment 3 below.
        assertEquals(reason, LemmyApi.execute(admin.listPostReports(Collections.singletonMap("post_id", "2")))
                .getPost_reports().get(0).getPost_report().getReason());
        assertEquals(reason, LemmyApi.execute(admin.listCommentReports(Collections.singletonMap("comment_id", "3")))
                .getComment_reports().get(0).getComment_report().getReason());
    }
}
