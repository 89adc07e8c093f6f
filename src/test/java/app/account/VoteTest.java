package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.comments.CommentsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A new user votes with the drawn rows of a post's comments screen, on a post whose creator moderates its
 * community (stored beside the archived flag the row checks first) and on a comment, whose buttons a tap on it
 * shows; each vote reaches the server and turns its drawn button to its active art, and an undone vote turns it back.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Test
    public void votesOnAModeratorsPostAndACommentReachTheServer() throws Exception {
        TestAccounts.signInNewUser();
        assertTrue(TestAccounts.post(1).isCreator_is_moderator());
        RecyclerView list = CommentsScreen.list(CommentsScreen.open("1"));
        View post = CommentsScreen.row(list, 0);
        View comment = CommentsScreen.buttons(list, CommentsScreen.position(list, "Hi, I am Bob."));

        assertEquals(R.drawable.ic_row_upvote, art(comment, R.id.comment_vote_up_button));
        post.findViewById(R.id.voteUpButton).performClick();
        comment.findViewById(R.id.comment_vote_up_button).performClick();
        TestAccounts.await(() -> Integer.valueOf(1).equals(TestAccounts.post(1).getMy_vote()) && Integer.valueOf(1).equals(TestAccounts.comment(1).getMy_vote()));
        assertEquals(Integer.valueOf(1), TestAccounts.post(1).getMy_vote());
        assertEquals(Integer.valueOf(1), TestAccounts.comment(1).getMy_vote());
        assertEquals(R.drawable.ic_row_upvote_active, art(post, R.id.voteUpButton));
        assertEquals(R.drawable.ic_row_upvote_active, art(comment, R.id.comment_vote_up_button));

        post.findViewById(R.id.voteDownButton).performClick();
        comment.findViewById(R.id.comment_vote_up_button).performClick();
        TestAccounts.await(() -> Integer.valueOf(-1).equals(TestAccounts.post(1).getMy_vote()) && TestAccounts.comment(1).getMy_vote() == null);
        assertEquals(Integer.valueOf(-1), TestAccounts.post(1).getMy_vote());
        assertNull(TestAccounts.comment(1).getMy_vote());
        assertEquals(R.drawable.ic_row_downvote_active, art(post, R.id.voteDownButton));
        assertEquals(R.drawable.ic_row_upvote, art(post, R.id.voteUpButton));
        assertEquals(R.drawable.ic_row_upvote, art(comment, R.id.comment_vote_up_button));
    }

    /** The drawable resource the row's vote button shows. */
    private static int art(View row, int button) {
        ImageView icon = row.findViewById(button).findViewById(R.id.stateful_icon_button_icon_view);
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
