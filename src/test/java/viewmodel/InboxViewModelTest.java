/*
 * Exercises the inbox screen against the test server. Each test signs in a new user and creates
 * data through the API, as that user or as a second account. It then opens InboxActivity from the
 * intent that ActivityLauncher records and waits on drawn rows. The helpers find the tab fragments
 * among the attached ones and give a row's position among the laid-out children. They also read
 * unread counts and message lists straight from the server through the shared API instance.
 */
package viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.datatypes.CreateComment;
import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.datatypes.PrivateMessageView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.inbox.InboxActivity;
import com.melvevo.lemmy.ui.inbox.PrivateMessagesFragment;
import com.melvevo.lemmy.ui.inbox.UnreadMessagesFragment;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The inbox's messages tab draws a received private message and the user's own; the received row's mark-read
 * button marks it read on the server, and the own row's menu deletes it there once the confirmation is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxViewModelTest {

    @Test
    public void marksAMessageReadAndDeletesOwnFromTheRows() throws Exception {
        User user = TestAccounts.signInNewUser();
        // A client for the second account sends the received message and the replies.
        LemmyApi bob = LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password"));
        CreatePrivateMessage received = new CreatePrivateMessage();
        received.setRecipient_id(user.id);
        // The user's unique name keeps these texts distinct from earlier runs.
        String from = "J48 from bob " + user.name;
        received.setContent(from);
        LemmyApi.execute(bob.getService().createPrivateMessage(received));
        CreatePrivateMessage own = new CreatePrivateMessage();
        // The own message needs the other account's person id, read from its site data.
        own.setRecipient_id(LemmyApi.execute(bob.getService().getSite(new HashMap<>())).getMy_user().getLocal_user_view().getPerson().getId());
        String to = "J48 to bob " + user.name;
        own.setContent(to);
        // The id is kept so the deletion can be checked on the server after the row is gone.
        int ownId = LemmyApi.execute(LemmyApi.getInstance().getService().createPrivateMessage(own)).getPrivate_message_view().getPrivate_message().getId();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openInbox(caller);
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        TabLayout tabs = inbox.findViewById(R.id.tabs);
        // The tab at index 2 shows the private messages fragment that messages() finds.
        tabs.getTabAt(2).view.performClick();
        RecyclerView list = messages(inbox).getView().findViewById(R.id.recycler_view);
        // Both rows must be drawn before any clicks, since rows load asynchronously.
        TestAccounts.await(() -> Drawn.row(list, to) != null && Drawn.row(list, from) != null);
        // At least one unread message is needed first, or the later zero would prove nothing.
        assertTrue(unreadMessages() > 0);

        Drawn.row(list, from).findViewById(R.id.mark_read_button).performClick();
        // Mark-read is asynchronous, so the server count is polled until it reaches zero.
        TestAccounts.await(() -> unreadMessages() == 0);
        assertEquals(0, unreadMessages());

        // Deleting takes three steps: the row's overflow menu, its delete entry, then the
        // confirmation picked by its label.
        Drawn.row(list, to).findViewById(R.id.overflow_button).performClick();
        Drawn.pick(inbox.getString(R.string.menu_option_delete));
        Drawn.confirm(inbox.getString(R.string.title_delete_message));
        TestAccounts.await(() -> Drawn.row(list, to) == null);
        assertNull(Drawn.row(list, to));
        // Beyond the row disappearing, the server must no longer list the message.
        assertFalse(listed(ownId));
    }

    /** The replies tab lists newest first; the toolbar sort menu's Old row lists them oldest first. */
    @Test
    public void sortMenuOldListsRepliesOldestFirst() throws Exception {
        User user = TestAccounts.signInNewUser();
        CreateComment comment = new CreateComment();
        comment.setPost_id(1);
        comment.setContent("J48 comment " + user.name);
        // The parent's id lets both replies attach to the user's own comment.
        int parent = LemmyApi.execute(LemmyApi.getInstance().getService().createComment(comment)).getComment_view().getComment().getId();
        LemmyApi bob = LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password"));
        String first = "J48 first reply " + user.name;
        String second = "J48 second reply " + user.name;
        for (String text : new String[]{first, second}) {
            CreateComment reply = new CreateComment();
            reply.setPost_id(1);
            reply.setParent_id(parent);
            reply.setContent(text);
            LemmyApi.execute(bob.getService().createComment(reply));
            // The 5 ms pause separates the two creation times, so newest-first and oldest-first
            // give opposite orders.
            Thread.sleep(5);
        }

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openInbox(caller);
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        // The replies fragment is attached when the inbox opens, so no tab click is needed.
        RecyclerView list = replies(inbox).getView().findViewById(R.id.recycler_view);
        TestAccounts.await(() -> position(list, first) >= 0 && position(list, second) >= 0);
        // Newest first: the second reply sits above the first.
        assertTrue(position(list, second) < position(list, first));

        ((Toolbar) inbox.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_x_submission_more, 0);
        // The sort entry is picked by its label, after the toolbar action has opened the menu.
        Drawn.pick(inbox.getString(R.string.sort_old));
        // The new order loads asynchronously, so the test polls until the first reply sits above
        // the second.
        TestAccounts.await(() -> position(list, first) >= 0 && position(list, first) < position(list, second));
        assertTrue(position(list, first) >= 0 && position(list, first) < position(list, second));
    }

    /** The index of the laid-out row that shows the words, or -1. */
    private static int position(RecyclerView list, String words) {
        // The index counts laid-out children, not adapter positions; a row that is not drawn gives
        // -1.
        View row = Drawn.row(list, words);
        return row == null ? -1 : list.indexOfChild(row);
    }

    private static UnreadMessagesFragment replies(InboxActivity inbox) {
        for (Fragment f : inbox.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnreadMessagesFragment) return (UnreadMessagesFragment) f;
        }
        return null;
    }

    private static PrivateMessagesFragment messages(InboxActivity inbox) {
        for (Fragment f : inbox.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivateMessagesFragment) return (PrivateMessagesFragment) f;
        }
        return null;
    }

    private static int unreadMessages() throws Exception {
        // Only the private-message part of the unread counts is read.
        return LemmyApi.execute(LemmyApi.getInstance().getService().getUnreadCount(new HashMap<>())).getPrivate_messages();
    }

    /** The server lists no deleted message. */
    private static boolean listed(int id) throws Exception {
        // Scans the messages the server returns for empty query parameters and reports whether the
        // id appears.
        for (PrivateMessageView pm : LemmyApi.execute(LemmyApi.getInstance().getService().getPrivateMessages(new HashMap<>())).getPrivate_messages()) {
            if (pm.getPrivate_message().getId() == id) return true;
        }
        return false;
    }
}
