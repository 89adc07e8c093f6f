/*
 * Drives the community sidebar's two chips in a Robolectric activity, checking local state and the
 * server after each tap. A new signed-in user asks ActivityLauncher to open the sidebar for
 * "pics". The intent it starts is taken from the host's shadow and used to build SidebarActivity.
 * The favourite chip is set, then cleared through a confirmation. The subscribe chip is then
 * tapped to subscribe, and tapped again with a confirmation to unsubscribe, waiting on server-side
 * state between steps.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import app.data.ModelStore;
import app.util.AppUtils;

import com.google.android.material.chip.Chip;
import com.melvevo.lemmy.datatypes.enums.SubscribedType;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.comments.CommentsScreen;
import com.melvevo.reddit.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The community sidebar's chips: a favourite is stored, then removed after its confirmation (the chip's word
 * follows its state); subscribing follows on the server and is stored as a subscription (not a favourite); unsubscribing removes both.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    @Test
    public void favouriteThenSubscribeFromTheSidebar() throws Exception {
        User user = TestAccounts.signInNewUser();
        SubredditModel pics = new SubredditModel(TestAccounts.community("pics"));
        int id = pics.getCommunityId();
        // A bare host activity gives openSidebarForSubreddit something to start from; its shadow
        // records the intent instead of launching it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSidebarForSubreddit(host, pics);
        Activity sidebar = Robolectric.buildActivity(SidebarActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // AppHost.settle waits before the chips are looked up, so the sidebar's bound state is in
        // place when their text is read.
        AppHost.settle(500);
        Chip favourite = sidebar.findViewById(R.id.favorite_chip);
        View subscribe = sidebar.findViewById(R.id.subscribe_chip);

        assertEquals("Favorite", favourite.getText().toString());
        favourite.performClick();
        assertTrue(AppUtils.isCommunityCasual(id));
        assertEquals("Favorited", favourite.getText().toString());
        favourite.performClick();
        // Unfavouriting only takes effect once the confirmation is accepted, so the assertions
        // below would still see the favourite without this call.
        CommentsScreen.confirm();
        assertFalse(AppUtils.isCommunityCasual(id));
        assertEquals("Favorite", favourite.getText().toString());
        // Neither favouriting nor unfavouriting leaves a stored subscription row for this user.
        assertNull(ModelStore.getSubredditByCommunityId(id, user));

        subscribe.performClick();
        // Subscribing completes asynchronously, so the test polls the local flag before asking the
        // server for the community's state.
        TestAccounts.await(() -> AppUtils.isCommunitySubscribed(id));
        // The community is fetched again, so this checks the server's record rather than only the
        // local store.
        assertEquals(SubscribedType.Subscribed, TestAccounts.community("pics").getSubscribed());
        assertTrue(AppUtils.isCommunitySubscribed(id));
        assertFalse(AppUtils.isCommunityCasual(id));
        subscribe.performClick();
        CommentsScreen.confirm();
        // Waits for the stored row to disappear, which is the local effect of unsubscribing that
        // the last assertion reads.
        TestAccounts.await(() -> ModelStore.getSubredditByCommunityId(id, user) == null);
        assertEquals(SubscribedType.NotSubscribed, TestAccounts.community("pics").getSubscribed());
        assertNull(ModelStore.getSubredditByCommunityId(id, user));
    }
}
