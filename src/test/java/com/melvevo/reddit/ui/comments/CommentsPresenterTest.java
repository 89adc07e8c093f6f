package com.melvevo.reddit.ui.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import api.LemmyApi;

import app.account.AccountDataManager;
import app.action.ContributionSubmitter;
import app.action.ContributionTask;

import com.melvevo.lemmy.datatypes.CreatePost;
import com.melvevo.lemmy.datatypes.enums.CommentSortType;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mvp.CommentsView;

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

    /** The sort chosen on the screen orders the thread when it loads: New puts the latest comment first, Old the earliest. */
    @Test
    public void chosenSortOrdersTheThread() throws Exception {
        TestAccounts.signInNewUser();
        CreatePost form = new CreatePost();
        form.setName("P06 sort " + System.nanoTime());
        form.setCommunity_id(TestAccounts.community("technology").getCommunity().getId());
        SubmissionModel post = SubmissionModel.fromPostView(LemmyApi.execute(LemmyApi.getInstance().getService().createPost(form)).getPost_view());
        AccountDataManager.peekInstance().createComment(post, "P06 first");
        AccountDataManager.peekInstance().createComment(post, "P06 second");

        assertEquals(Arrays.asList("P06 second", "P06 first"), contents(load(post.getId(), CommentSortType.New)));
        assertEquals(Arrays.asList("P06 first", "P06 second"), contents(load(post.getId(), CommentSortType.Old)));
    }

    /**
     * Server refusals reach the screen: an unknown post ends the progress with the server's reason; an edit of another
     * user's comment is reported and handed back with its text; deleting it fails; the comment stays as it was.
     */
    @Test
    public void serverRefusalsReachTheScreen() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        Recorder view = new Recorder();
        CommentsPresenter presenter = new CommentsPresenter();
        presenter.attachAndRestore(view);

        presenter.loadPostWithComment("987654", "", "");
        TestAccounts.await(() -> !view.errors.isEmpty());
        assertEquals("404 couldnt find post", view.errors.get(0));
        assertFalse(view.progress);
        assertFalse(view.shown);

        CommentModel bobs = CommentModel.fromCommentView(TestAccounts.comment(1));
        assertEquals("Hi, I am Bob.", bobs.getContent());
        presenter.submitContribution(bobs, "P06 not yours", 4);
        TestAccounts.await(() -> view.failedText != null);
        assertEquals("403 no comment edit allowed", view.errors.get(1));
        assertEquals("P06 not yours", view.failedText);
        assertFalse(view.progress);

        Exception[] refused = new Exception[1];
        ContributionSubmitter.submit(bobs, new ContributionTask.ContributionListener() {
            @Override
            public void onSuccess() {
                throw new AssertionError("deleted another user's comment");
            }

            @Override
            public void onError(Exception error) {
                refused[0] = error;
            }
        });
        TestAccounts.await(() -> refused[0] != null);
        assertNotNull(refused[0]);
        assertEquals("Hi, I am Bob.", TestAccounts.comment(1).getComment().getContent());
        assertFalse(TestAccounts.comment(1).getComment().getDeleted());
    }

    private static List<ContributionModel> load(String postId, CommentSortType sort) throws Exception {
        CommentsPresenter presenter = new CommentsPresenter();
        presenter.setSortType(sort);
        presenter.loadPostWithComment(postId, "", "");
        TestAccounts.await(() -> presenter.pendingComments != null);
        return presenter.pendingComments;
    }

    private static List<String> contents(List<ContributionModel> comments) {
        List<String> contents = new ArrayList<>();
        for (ContributionModel c : comments) {
            if (c instanceof CommentModel) contents.add(((CommentModel) c).getContent());
        }
        return contents;
    }

    /** What the comments screen is told. */
    private static class Recorder implements CommentsView {
        final List<String> errors = new ArrayList<>();
        boolean progress, shown;
        String failedText;

        public void showProgress() {
            progress = true;
        }

        public void hideProgress() {
            progress = false;
        }

        public void showError(String message) {
            errors.add(message);
        }

        public void showComments(SubmissionModel submission, List<ContributionModel> comments, boolean clear, int position) {
            shown = true;
        }

        public void showMoreChildren(int position, List<ContributionModel> comments) {
        }

        public void showSortType(CommentSortType sortType) {
        }

        public void onContributionSuccess(ContributionModel contribution, int position) {
        }

        public void onContributionFailed(ContributionModel contribution, String text, int position) {
            failedText = text;
        }

        public void onCommentSuccess(CommentModel comment, int position) {
        }

        public void onCommentFailed(ContributionModel parent, String text, int position, String altUsername) {
        }
    }
}
