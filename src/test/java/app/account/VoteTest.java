package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.comments.CommentsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J10: a new user votes with the drawn rows of a post's comments screen, on a post whose creator moderates its
 * community (stored beside the archived flag the row checks first) and on a comment; each vote reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Test
    public void votesOnAModeratorsPostAndACommentReachTheServer() throws Exception {
        TestAccounts.signInNewUser();
        assertTrue(TestAccounts.post(1).isCreator_is_moderator());
        RecyclerView list = CommentsScreen.list(CommentsScreen.open("1"));
        View post = CommentsScreen.row(list, 0);
        View comment = CommentsScreen.row(list, CommentsScreen.position(list, "Hi, I am Bob."));

        post.findViewById(R.id.voteUpButton).performClick();
        comment.findViewById(R.id.comment_vote_up_button).performClick();
        TestAccounts.await(() -> Integer.valueOf(1).equals(TestAccounts.post(1).getMy_vote()) && Integer.valueOf(1).equals(TestAccounts.comment(1).getMy_vote()));
        assertEquals(Integer.valueOf(1), TestAccounts.post(1).getMy_vote());
        assertEquals(Integer.valueOf(1), TestAccounts.comment(1).getMy_vote());

        post.findViewById(R.id.voteDownButton).performClick();
        comment.findViewById(R.id.comment_vote_up_button).performClick();
        TestAccounts.await(() -> Integer.valueOf(-1).equals(TestAccounts.post(1).getMy_vote()) && TestAccounts.comment(1).getMy_vote() == null);
        assertEquals(Integer.valueOf(-1), TestAccounts.post(1).getMy_vote());
        assertNull(TestAccounts.comment(1).getMy_vote());
    }
}
