package app.account;

import static org.junit.Assert.assertEquals;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Objects;

/** J10: upvote, downvote and clear on a post and a comment reach the server as the signed-in user's vote. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Test
    public void upvoteDownvoteAndClearSetTheUsersVote() throws Exception {
        TestAccounts.signInNewUser();
        AccountDataManager manager = AccountDataManager.peekInstance();
        SubmissionModel post = SubmissionModel.fromPostView(TestAccounts.post(1));
        CommentModel comment = CommentModel.fromCommentView(TestAccounts.comment(1));

        manager.upvote(null, post);
        manager.upvote(null, comment);
        assertVotes(1);
        manager.downvote(null, post);
        manager.downvote(null, comment);
        assertVotes(-1);
        manager.clearVote(null, post);
        manager.clearVote(null, comment);
        assertVotes(null);
    }

    private static void assertVotes(Integer expected) throws Exception {
        TestAccounts.await(() -> Objects.equals(TestAccounts.post(1).getMy_vote(), expected) && Objects.equals(TestAccounts.comment(1).getMy_vote(), expected));
        assertEquals(expected, TestAccounts.post(1).getMy_vote());
        assertEquals(expected, TestAccounts.comment(1).getMy_vote());
    }
}
