package app.account;

import static org.junit.Assert.assertEquals;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: saving toggles a post's and a comment's saved state on the server, from the model's current flag. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void saveThenUnsaveAPostAndAComment() throws Exception {
        TestAccounts.signInNewUser();
        AccountDataManager manager = AccountDataManager.peekInstance();
        SubmissionModel post = SubmissionModel.fromPostView(TestAccounts.post(2));
        CommentModel comment = CommentModel.fromCommentView(TestAccounts.comment(2));

        manager.savePost(null, post);
        manager.savePost(null, comment);
        assertSaved(true);
        // The screens flip the model's flag once the call is made, so the next call unsaves.
        post.setSaved(true);
        comment.setSaved(true);
        manager.savePost(null, post);
        manager.savePost(null, comment);
        assertSaved(false);
    }

    private static void assertSaved(boolean saved) throws Exception {
        TestAccounts.await(() -> TestAccounts.post(2).getSaved() == saved && TestAccounts.comment(2).getSaved() == saved);
        assertEquals(saved, TestAccounts.post(2).getSaved());
        assertEquals(saved, TestAccounts.comment(2).getSaved());
    }
}
