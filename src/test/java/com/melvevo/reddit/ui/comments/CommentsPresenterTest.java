package com.melvevo.reddit.ui.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J23: a post and its comment tree come from the server into the presenter, flattened in display order, before any
 * row is drawn (CommentsActivity itself stops at AppConstants.urlKey in readIntentExtras).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsPresenterTest {

    @Test
    public void loadsAPostWithItsCommentTree() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        CommentsPresenter presenter = new CommentsPresenter();

        presenter.loadPostWithComment("1", "", "");
        TestAccounts.await(() -> presenter.pendingComments != null);

        assertNotNull(presenter.pendingComments);
        assertEquals("Welcome to the technology community", presenter.currentSubmission.getTitle());
        assertTrue(presenter.currentSubmission.canModerate());
        List<ContributionModel> comments = presenter.pendingComments;
        int first = indexOf(comments, "Hi, I am Bob.");
        int reply = indexOf(comments, "Welcome, @bob!");
        assertTrue(first >= 0 && reply > first);
        assertEquals(((CommentModel) comments.get(first)).getDepth() + 1, ((CommentModel) comments.get(reply)).getDepth());
        assertTrue(((CommentModel) comments.get(reply)).isOwn());
    }

    private static int indexOf(List<ContributionModel> comments, String content) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i) instanceof CommentModel && content.equals(((CommentModel) comments.get(i)).getContent())) return i;
        }
        return -1;
    }
}
