/*
 * Opens the comments screen of post 2 as a new user, taps the save button on the post row and on a
 * comment's button row, and checks the saved flags on the server, first set and then cleared.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.comments.CommentsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The save buttons of a drawn post row and comment row (a tap on the comment shows them) save, then unsave, on the server. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void saveThenUnsaveAPostAndAComment() throws Exception {
        TestAccounts.signInNewUser();
        RecyclerView list = CommentsScreen.list(CommentsScreen.open("2"));
        View post = CommentsScreen.row(list, 0);
        // A comment's save button shows only after a tap on the comment, so the row is found by
        // its text and its buttons are revealed.
        View comment = CommentsScreen.buttons(list, CommentsScreen.position(list, "I use the default one."));

        post.findViewById(R.id.saveButton).performClick();
        comment.findViewById(R.id.comment_save_button).performClick();
        // Both clicks come before the check, so one wait covers both server calls.
        assertSaved(true);
        post.findViewById(R.id.saveButton).performClick();
        comment.findViewById(R.id.comment_save_button).performClick();
        assertSaved(false);
    }

    private static void assertSaved(boolean saved) throws Exception {
        // Waiting first lets the background save calls land; the assertions after it show which
        // flag differs.
        TestAccounts.await(() -> TestAccounts.post(2).getSaved() == saved && TestAccounts.comment(3).getSaved() == saved);
        assertEquals(saved, TestAccounts.post(2).getSaved());
        assertEquals(saved, TestAccounts.comment(3).getSaved());
    }
}
