/*
 * Signs in a new account and checks block state as the server reports it. The blocks helper reads
 * the site's my_user each time and renders community, person and instance blocks as three name
 * lists. The first test calls AccountDataManager's block methods directly; the second taps a menu
 * on a card-mode feed row in a running MainActivity. Each check first waits with
 * TestAccounts.await until the server shows the expected lists, then asserts them so a mismatch
 * shows the lists returned.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.CreatePost;
import com.melvevo.lemmy.datatypes.MyUserInfo;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.comments.CommentsScreen;
import com.melvevo.reddit.ui.fragments.CardsAdsVideoFragment;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** Blocking and unblocking a community, a person and an instance, read back from the site's my_user; blocking from a feed row. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {

    @Test
    public void blockAndUnblockACommunityAPersonAndAnInstance() throws Exception {
        TestAccounts.signInNewUser();
        AccountDataManager manager = AccountDataManager.peekInstance();
        int pics = TestAccounts.community("pics").getCommunity().getId();
        // The creator of the post with id 2 supplies a person to block.
        int bob = TestAccounts.post(2).getCreator().getId();

        // The post menu's actions (SubmissionCallbacks): the instance goes by its domain.
        manager.blockCommunity(pics, true);
        manager.blockPerson(bob, true);
        // Blocking takes the instance's domain, while the unblock below goes through blockInstance
        // with the numeric id read back from my_user.
        manager.blockFederatedInstances("lemmy.ml", true);
        TestAccounts.await(() -> blocks().equals("[pics] [bob] [lemmy.ml]"));
        assertEquals("[pics] [bob] [lemmy.ml]", blocks());

        // The blocked list's actions (BlockedViewModel): the instance goes by its id.
        manager.blockCommunity(pics, false);
        manager.blockPerson(bob, false);
        // get(0) is the only instance block, the one made above.
        manager.blockInstance(me().getInstance_blocks().get(0).getInstance().getId(), false);
        TestAccounts.await(() -> blocks().equals("[] [] []"));
        assertEquals("[] [] []", blocks());
    }

    /**
     * From a row of the card-mode feed (ads allowed, the default), Block community blocks it and takes its rows out of
     * the feed, asking nothing: the user's own post in it stays on the server.
     */
    @Test
    public void blockingACommunityFromACardFeedRowOnlyTakesItsRowsOut() throws Exception {
        TestAccounts.signInNewUser();
        // Following the community puts its posts, including the one created next, in the home
        // feed.
        AccountDataManager.peekInstance().followCommunity(new SubredditModel(TestAccounts.community("technology")), true);
        String title = "J15 own " + System.nanoTime();
        CreatePost form = new CreatePost();
        form.setName(title);
        form.setCommunity_id(TestAccounts.community("technology").getCommunity().getId());
        // The post id is kept so the end of the test can check that blocking did not delete it.
        int own = LemmyApi.execute(LemmyApi.getInstance().getService().createPost(form)).getPost_view().getPost().getId();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed list exists only once the screen has loaded, so the test waits for it before
        // reading rows.
        TestAccounts.await(() -> CommentsScreen.list(home) != null);
        RecyclerView feed = CommentsScreen.list(home);
        // This makes sure the home screen uses the card fragment that this test is about.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CardsAdsVideoFragment));

        CommentsScreen.row(feed, title).findViewById(R.id.overFlowButton).performClick();
        CommentsScreen.choose(732353);
        TestAccounts.await(() -> blocks().equals("[technology] [] []"));
        assertEquals("[technology] [] []", blocks());
        Dialog latest = ShadowDialog.getLatestDialog();
        // No confirmation was asked: either the latest dialog is closed or it doesn't show the
        // are-you-sure text.
        assertFalse(latest.isShowing() && Drawn.shows(latest.getWindow().getDecorView(), home.getString(R.string.are_you_sure)));
        // Every remaining row is checked, so no row may still show the own post's title.
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            assertFalse(Drawn.shows(CommentsScreen.row(feed, i), title));
        }
        // The own post only leaves the feed; on the server it is not marked deleted.
        assertFalse(TestAccounts.post(own).getPost().getDeleted());
    }

    private static MyUserInfo me() throws Exception {
        // Fetched again on each call, so the condition passed to await sees the server's current
        // state.
        return LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>())).getMy_user();
    }

    private static String blocks() throws Exception {
        MyUserInfo me = me();
        // One list per kind in the order community, person, instance, e.g. "[] [] []" when nothing
        // is blocked.
        return me.getCommunity_blocks().stream().map(b -> b.getCommunity().getName()).toList() + " "
                + me.getPerson_blocks().stream().map(b -> b.getTarget().getName()).toList() + " "
                + me.getInstance_blocks().stream().map(b -> b.getInstance().getDomain()).toList();
    }
}
