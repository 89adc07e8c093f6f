package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.data.ModelStore;
import app.net.request.SubredditFetchTask;
import app.net.request.SubredditSaver;

import com.melvevo.lemmy.datatypes.enums.SubscribedType;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.SubredditModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: subscribing and unsubscribing on the server and in the stored subscriptions, then a favourite. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    @Test
    public void subscribeUnsubscribeAndFavouriteACommunity() throws Exception {
        User user = TestAccounts.signInNewUser();
        AccountDataManager manager = AccountDataManager.peekInstance();
        SubredditModel pics = new SubredditModel(TestAccounts.community("pics"));
        int id = pics.getCommunityId();

        // The sidebar's subscribe chip (SidebarViewModel.loadSubscription).
        new SubredditSaver().syncSubscribed(manager.followCommunity(pics, true), true);
        assertEquals(SubscribedType.Subscribed, TestAccounts.community("pics").getSubscribed());
        assertNotNull(ModelStore.getSubredditByCommunityId(id, user));
        new SubredditSaver().syncSubscribed(manager.followCommunity(pics, false), false);
        assertEquals(SubscribedType.NotSubscribed, TestAccounts.community("pics").getSubscribed());
        assertNull(ModelStore.getSubredditByCommunityId(id, user));

        // The community list's favourite star (CommunityViewModel.setChecked).
        SubredditSaver saver = new SubredditSaver();
        saver.fetchSubreddit(pics, true, new SubredditFetchTask.FetchCallback() {
            @Override
            public void onFetched(SubredditModel fetched) {
                saver.syncCasual(fetched, true);
            }

            @Override
            public void onError(Exception ex) {
            }
        });
        TestAccounts.await(() -> ModelStore.getSubredditByCommunityId(id, user) != null);
        assertNotNull(ModelStore.getSubredditByCommunityId(id, user));
        assertEquals(SubscribedType.Subscribed, TestAccounts.community("pics").getSubscribed());
    }
}
