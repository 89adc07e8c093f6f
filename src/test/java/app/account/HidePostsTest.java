package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ReadLinkStore;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.comments.CommentsActivity;
import com.melvevo.reddit.ui.comments.CommentsScreen;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * With hidden posts shown, a feed row's menu hides its post on the server; in the feed opened again, the row of
 * the hidden post sends the unhide; opening the post from its row marks it read locally; its Filter entries toast
 * what they did; the visited post's menu marks it unread, and shares and copies the text post's address.
 * The screen is tall enough that the rows the test taps are on it, as a user's are, so a redraw of the window
 * keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class HidePostsTest {

    @Test
    public void hideThenUnhideFromTheFeedRowAndMarkReadOnVisit() throws Exception {
        TestAccounts.signInNewUser();
        AccountDataManager.peekInstance().followCommunity(new SubredditModel(TestAccounts.community("technology")), true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_show_hidden_posts", true).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestAccounts.await(() -> CommentsScreen.list(home) != null);
        RecyclerView feed = CommentsScreen.list(home);
        int id = 1;
        String title = TestAccounts.post(id).getPost().getName();
        CommentsScreen.row(feed, title).findViewById(R.id.overFlowButton).performClick();
        CommentsScreen.choose(2131361898);
        TestAccounts.await(() -> TestAccounts.post(id).isHidden());
        assertTrue(TestAccounts.post(id).isHidden());

        // Opened again, the feed shows the post as the server has it, hidden; its menu sends the unhide.
        home.finish();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestAccounts.await(() -> CommentsScreen.list(again) != null);
        feed = CommentsScreen.list(again);
        CommentsScreen.row(feed, title).findViewById(R.id.overFlowButton).performClick();
        CommentsScreen.choose(2131361898);
        TestAccounts.await(() -> !TestAccounts.post(id).isHidden());
        assertFalse(TestAccounts.post(id).isHidden());

        CommentsScreen.row(feed, title).performClick();
        assertEquals(CommentsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ReadLinkStore.getInstance().isRead(String.valueOf(id)));

        // The read post's menu marks it unread; for this text post, Share link and Copy link give its address.
        CommentsScreen.row(feed, title).findViewById(R.id.overFlowButton).performClick();
        Drawn.pick("Mark unread");
        assertFalse(ReadLinkStore.getInstance().isRead(String.valueOf(id)));
        String address = TestAccounts.post(id).getPost().getAp_id();
        CommentsScreen.row(feed, title).findViewById(R.id.overFlowButton).performClick();
        CommentsScreen.choose(2131361958);
        assertEquals(address, shadowOf(again).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        CommentsScreen.row(feed, title).findViewById(R.id.overFlowButton).performClick();
        CommentsScreen.choose(2131362199);
        assertEquals(address, ((ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        // The row's Filter entries: the own instance is refused, the community is filtered; each toast says which.
        CommentsScreen.row(feed, title).findViewById(R.id.overFlowButton).performClick();
        Drawn.pick("Filter");
        Drawn.pick("Filter instance");
        assertEquals("Your own instance can't be filtered", ShadowToast.getTextOfLatestToast());
        CommentsScreen.row(feed, title).findViewById(R.id.overFlowButton).performClick();
        Drawn.pick("Filter");
        Drawn.pick("Filter community");
        assertEquals("technology@lemmy.world filtered", ShadowToast.getTextOfLatestToast());
    }
}
