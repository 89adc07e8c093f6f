package com.melvevo.reddit.ui.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;

import app.account.AccountDataManager;
import app.settings.SettingsUtils;
import app.action.ContributionSubmitter;
import app.action.ContributionTask;

import com.melvevo.lemmy.datatypes.CreatePost;
import com.melvevo.lemmy.datatypes.enums.CommentSortType;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.adapters.LoadMoreViewHolder;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import comments.CommentTreeParser;
import mvp.CommentsView;

/** A post's comments screen and its rows: opened from the feed, collapse, the Me filter, sort, load more, the navigation bar, and server refusals. */
@RunWith(RobolectricTestRunner.class)
public class CommentsPresenterTest {

    /**
     * From the feed: a post's row opens its thread, drawn in order with replies indented; tapping a comment shows its
     * buttons, a long press collapses its replies, tapping its collapsed label shows them; after the floating Reply
     * closes the floating buttons, the menu's own button opens them again.
     */
    @Test
    public void feedRowOpensTheThreadAndACommentCollapses() throws Exception {
        TestAccounts.signInNewUser();
        AccountDataManager.peekInstance().followCommunity(new SubredditModel(TestAccounts.community("technology")), true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestAccounts.await(() -> CommentsScreen.list(home) != null);
        CommentsScreen.row(CommentsScreen.list(home), "Welcome to the technology community").performClick();
        CommentsActivity screen = CommentsScreen.open(shadowOf(home).getNextStartedActivity());
        RecyclerView list = CommentsScreen.list(screen);

        assertEquals("Welcome to the technology community", ((TextView) CommentsScreen.row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(R.id.selfTv, Drawn.text(CommentsScreen.row(list, 0), "Introduce yourself").getId()); // the body is drawn once, in the body view
        assertEquals(List.of(1, 1), List.of(Drawn.count(CommentsScreen.row(list, 0), "alice"), Drawn.count(CommentsScreen.row(list, 0), "1d"))); // author and time once, in the info line
        int first = CommentsScreen.position(list, "Hi, I am Bob.");
        int reply = CommentsScreen.position(list, "Welcome,");
        assertEquals(first + 1, reply);
        assertTrue(indent(list, reply) > indent(list, first));
        assertTrue(CommentsScreen.row(list, reply).findViewById(R.id.comment_author_tv).getWidth() < 540); // the OP chip holds the name, not the whole header
        TextView time = CommentsScreen.row(list, reply).findViewById(R.id.comment_time_tv);
        assertTrue(time.length() > 0 && time.getWidth() >= time.getPaint().measureText(time.getText().toString())); // the time is drawn whole after the labels and score

        CommentsScreen.buttons(list, first).findViewById(R.id.comment_comment_container).performLongClick();
        assertEquals(-1, CommentsScreen.position(list, "Welcome,"));
        TextView label = CommentsScreen.row(list, first).findViewById(R.id.comment_collapsed_tv);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.collapsed, 1), label.getText().toString());
        label.performClick();
        assertEquals(reply, CommentsScreen.position(list, "Welcome,"));

        ViewGroup fabs = screen.findViewById(R.id.fab_menu);
        screen.findViewById(R.id.fab_reply).performClick();
        assertFalse(screen.findViewById(R.id.fab_up).isShown());
        fabs.getChildAt(fabs.getChildCount() - 1).performClick();
        assertTrue(screen.findViewById(R.id.fab_up).isShown() && screen.findViewById(R.id.fab_reply).isShown());
    }

    /** The filter dialog's Me chip counts and marks the signed-in user's own comment (bob's on post 1), not another's. */
    @Test
    public void meFilterMarksTheSignedInUsersComment() throws Exception {
        AppHost.start();
        TestAccounts.signIn("bob", "bob-password");
        CommentsActivity screen = CommentsScreen.open("1");
        RecyclerView list = CommentsScreen.list(screen);
        int unmarked = background(list, "Hi, I am Bob.");

        shadowOf(screen).clickMenuItem(R.id.action_filter_comments);
        AppHost.settle(100);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Drawn.text(root, screen.getString(R.string.search_me) + " 1").performClick();
        assertNotEquals(unmarked, background(list, "Hi, I am Bob."));
        assertEquals(unmarked, background(list, "Welcome,"));
    }

    /** With Settings' comments navigation bar on, each of its six buttons is drawn whole on a phone-wide screen. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void navigationBarButtonsAllFitAPhone() throws Exception {
        AppHost.start();
        SettingsUtils.getInstance().getPreferences().edit().putBoolean("pref_comments_navigation_bar", true).commit();
        View root = CommentsScreen.open("1").getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(760, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 760);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) root.findViewById(R.id.navigation_arrows)).getChildAt(0);
        assertEquals(6, buttons.getChildCount());
        int[] at = new int[2];
        for (int i = 0; i < buttons.getChildCount(); i++) {
            ImageButton button = (ImageButton) buttons.getChildAt(i);
            button.getLocationInWindow(at);
            assertTrue(at[0] >= 0 && at[0] + button.getWidth() <= 360);
            assertTrue(button.getWidth() - button.getPaddingLeft() - button.getPaddingRight() >= button.getDrawable().getIntrinsicWidth());
        }
    }

    /** The colour behind the drawn comment whose text starts so. */
    private static int background(RecyclerView list, String text) {
        View row = CommentsScreen.row(list, CommentsScreen.position(list, text));
        return ((ColorDrawable) row.findViewById(R.id.comment_comment_container).getBackground()).getColor();
    }

    private static int indent(RecyclerView list, int position) {
        return CommentsScreen.row(list, position).findViewById(R.id.comment_indent_view).getWidth();
    }

    /**
     * A thread deeper than the loaded depth ends in a load-more row that continues it on a screen of its own; the
     * sort chosen in the screen's sort menu orders the thread (New puts the latest comment first, Old the earliest).
     */
    @Test
    public void loadMoreContinuesADeepThreadAndTheSortMenuOrdersIt() throws Exception {
        TestAccounts.signInNewUser();
        CreatePost form = new CreatePost();
        form.setName("P06 sort " + System.nanoTime());
        form.setCommunity_id(TestAccounts.community("technology").getCommunity().getId());
        SubmissionModel post = SubmissionModel.fromPostView(LemmyApi.execute(LemmyApi.getInstance().getService().createPost(form)).getPost_view());
        ContributionModel parent = AccountDataManager.peekInstance().createComment(post, "P06 first");
        for (int depth = 1; depth <= CommentTreeParser.DEFAULT_MAX_DEPTH; depth++) {
            parent = AccountDataManager.peekInstance().createComment(parent, "P06 depth " + depth);
        }
        AccountDataManager.peekInstance().createComment(post, "P06 second");
        CommentsActivity screen = CommentsScreen.open(post.getId());
        RecyclerView list = CommentsScreen.list(screen);

        int more = CommentsScreen.position(list, "P06 depth 7") + 1;
        CommentsScreen.row(list, more);
        assertTrue(list.findViewHolderForAdapterPosition(more) instanceof LoadMoreViewHolder);
        View words = CommentsScreen.row(list, more);
        assertNotNull(Drawn.text(words, "1 more repl"));
        assertNull(Drawn.text(words, "Load full"));
        assertFalse(words.findViewById(R.id.load_more_quote_text_view).isShown());
        assertEquals(-1, CommentsScreen.position(list, "P06 depth 8"));
        CommentsScreen.row(list, more).performClick();
        CommentsActivity threadScreen = CommentsScreen.open(shadowOf(screen).getNextStartedActivity());
        RecyclerView thread = CommentsScreen.list(threadScreen);
        assertEquals(CommentsScreen.position(thread, "P06 depth 7") + 1, CommentsScreen.position(thread, "P06 depth 8"));

        sort(screen, 2);
        TestAccounts.await(() -> CommentsScreen.position(list, "P06 second") != -1 && CommentsScreen.position(list, "P06 second") < CommentsScreen.position(list, "P06 first"));
        assertTrue(CommentsScreen.position(list, "P06 second") < CommentsScreen.position(list, "P06 first"));
        sort(screen, 3);
        TestAccounts.await(() -> CommentsScreen.position(list, "P06 second") > CommentsScreen.position(list, "P06 first"));
        assertTrue(CommentsScreen.position(list, "P06 second") > CommentsScreen.position(list, "P06 first"));
    }

    /** The toolbar's sort menu, then the entry: 2 New, 3 Old. */
    private static void sort(CommentsActivity screen, int entry) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.action_feed_menu);
        CommentsScreen.choose(entry);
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
