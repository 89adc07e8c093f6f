/*
 * Checks that AccountDataManager's unread counts match what the server reports directly, and that
 * publishing them sends one local broadcast. Setup calls LemmyApi directly: bob sends alice a
 * private message so she has something unread. The shared LemmyApi instance is then pointed at
 * alice's session, and the server's own counts are fetched as the reference. The second test
 * compares the notification count for a PieFed session with the same fetch on Lemmy, where it must
 * be 0. The shared instance's server and token decide whose counts are fetched, so setServer has
 * to come before each fetch.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.LemmyApi;
import app.util.AppUtils;
import counts.InboxCount;

import com.melvevo.lemmy.datatypes.CreateComment;
import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.datatypes.GetUnreadCountResponse;
import com.melvevo.lemmy.datatypes.Login;
import com.melvevo.reddit.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The unread counts come from the server and reach the drawer's badge receiver as a local broadcast. */
@RunWith(RobolectricTestRunner.class)
public class UnreadCountsTest {

    /**
     * Logs in through a fresh client for lemmy.world with no token and returns the session token;
     * the password is the name plus "-password", so login("alice") sends "alice-password".
     */
    private static String login(String name) throws Exception {
        return LemmyApi.execute(LemmyApi.create("lemmy.world", null).getService().login(new Login(name, name + "-password"))).getJwt();
    }

    @Test
    public void fetchesAndBroadcastsUnreadCounts() throws Exception {
        AppHost.start();
        String alice = login("alice");
        // Alice's person id comes from getSite's my_user chain under her own token; the private
        // message needs it as its recipient.
        int aliceId = LemmyApi.execute(LemmyApi.create("lemmy.world", alice).getService().getSite(new HashMap<>()))
                .getMy_user().getLocal_user_view().getPerson().getId();
        CreatePrivateMessage message = new CreatePrivateMessage();
        message.setRecipient_id(aliceId);
        // nanoTime gives each run's message different content.
        message.setContent("unread " + System.nanoTime());
        // Sent with bob's token, so the message is unread for alice.
        LemmyApi.execute(LemmyApi.create("lemmy.world", login("bob")).getService().createPrivateMessage(message));
        // From here the shared instance acts as alice, which both the reference fetch and
        // fetchUnreadCounts below rely on.
        LemmyApi.getInstance().setServer("lemmy.world", alice);
        GetUnreadCountResponse server = LemmyApi.execute(LemmyApi.getInstance().getService().getUnreadCount(new HashMap<>()));

        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger events = new AtomicInteger();
        // Registered before the counts are published so the broadcast is not missed; it only
        // counts deliveries.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                events.incrementAndGet();
            }
        }, new IntentFilter("inbox_count_changed_event"));

        InboxCount counts = AccountDataManager.getInstance().fetchUnreadCounts();
        // Publishing the counts is the step that must send the "inbox_count_changed_event"
        // broadcast.
        AppUtils.updateInboxFilter(context, counts);
        // Runs pending work so the local broadcast reaches the receiver before events is read.
        AppHost.settle(0);

        assertTrue(server.getPrivate_messages() > 0);
        assertEquals(server.getPrivate_messages(), counts.getMessages());
        assertEquals(server.getReplies(), counts.getComments());
        assertEquals(server.getMentions(), counts.getMentions());
        // One publish must give exactly one broadcast.
        assertEquals(1, events.get());
        // assertSame requires the manager to hold the very object that fetchUnreadCounts returned.
        assertSame(counts, AccountDataManager.peekInstance().getUnreadCounts());
    }

    /** Only a PieFed instance adds its notification count (a second request); on Lemmy it stays 0. */
    @Test
    public void notificationCountOnlyFromPiefed() throws Exception {
        AppHost.start();
        CreateComment reply = new CreateComment();
        reply.setPost_id(1);
        reply.setContent("r2 reply " + System.nanoTime());
        // A reply by bob on post 1 gives a notification to count.
        LemmyApi.execute(LemmyApi.create("lemmy.world", login("bob")).getService().createComment(reply));

        // Signing in on piefed.social makes the next fetch take the PieFed path, which adds the
        // notification request.
        TestAccounts.signIn("alice", "alice-password", "piefed.social");
        int server = LemmyApi.execute(LemmyApi.getInstance().getService().getNotificationsCount()).getCount();
        assertTrue(server > 0);
        assertEquals(server, AccountDataManager.getInstance().fetchUnreadCounts().getNotifications());

        // Switches back to lemmy.world with alice's token; a fetch there must leave notifications
        // at 0.
        LemmyApi.getInstance().setServer("lemmy.world", login("alice"));
        assertEquals(0, AccountDataManager.getInstance().fetchUnreadCounts().getNotifications());
    }
}
