/*
 * Drives the messages screen and the compose presenter under Robolectric against a live Lemmy test
 * server, using accounts from TestAccounts. Each test signs in a fresh user, seeds data through a
 * second session for the bob account, and acts through drawn rows, menus and dialogs. It then
 * polls the server with TestAccounts.await until the expected state appears. The static helpers
 * read server state through the signed-in session from LemmyApi.getInstance(): blocks, the unread
 * count and the private-message list. fromBob is the one helper that writes, and it writes as bob.
 * Message texts include the new user's name, so each test finds its own rows.
 */
package com.melvevo.reddit.ui.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;
import app.message.ComposeMessagePresenter;

import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.datatypes.PrivateMessageView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.compose.ComposeActivity;

import notifier.NotificationChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;

/**
 * The messages screen opens compose from its intent and draws its messages tab; "mark all read" clears the
 * unread inbox on the server, and the own message's row menu deletes it there once the confirmation is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    @Test
    public void composesFromTheIntentMarksAllReadAndDeletesOwn() throws Exception {
        // A new user for each test keeps messages and blocks from other runs out of the unread
        // count and the lists.
        User user = TestAccounts.signInNewUser();
        LemmyApi bob = fromBob(user, "P09 unread " + user.name);
        CreatePrivateMessage own = new CreatePrivateMessage();
        // The recipient is bob's person id, read from bob's own site response, so this message
        // goes from the signed-in user to bob and counts as the user's own.
        own.setRecipient_id(LemmyApi.execute(bob.getService().getSite(new HashMap<>())).getMy_user().getLocal_user_view().getPerson().getId());
        String mine = "P09 own " + user.name;
        own.setContent(mine);
        // The returned id lets listed() later check for this exact message rather than match on
        // text.
        int ownId = LemmyApi.execute(LemmyApi.getInstance().getService().createPrivateMessage(own)).getPrivate_message_view().getPrivate_message().getId();

        // The extra "where" set to 2 selects the messages page, the same position used in the
        // fragment tag below; message_to and message_text make the screen open compose at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class).putExtra("where", 2)
                .putExtra("message_to", "bob").putExtra("message_text", "P09 draft");
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().visible().get();
        // Compose must be started for a result with request code 40 and must carry all three
        // extras through unchanged.
        ShadowActivity.IntentForResult compose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ComposeActivity.class.getName(), compose.intent.getComponent().getClassName());
        assertEquals(40, compose.requestCode);
        assertEquals("bob", compose.intent.getStringExtra("message_to"));
        assertEquals("P09 draft", compose.intent.getStringExtra("message_text"));
        assertTrue(compose.intent.getBooleanExtra("message", false));

        // The tag follows the ViewPager fragment adapter's "android:switcher:<pager
        // id>:<position>" form, so position 2 is the messages page.
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_view + ":2")
                .getView().findViewById(R.id.rv_contributions);
        // Rows load asynchronously, so the test waits until bob's unread message is drawn before
        // it uses the menu.
        TestAccounts.await(() -> Drawn.row(list, "P09 unread " + user.name) != null);
        shadowOf(activity).clickMenuItem(R.id.action_mark_all_read);
        // Marking as read takes effect on the server, so the count is polled until it reaches 0
        // rather than read once.
        TestAccounts.await(() -> unreadMessages() == 0);
        assertEquals(0, unreadMessages());

        // Delete is offered in the own message's row menu, and the confirmation must be accepted
        // before the server removes it; listed() turning false shows the deletion.
        Drawn.row(list, mine).findViewById(R.id.overflow_button).performClick();
        Drawn.pick(activity.getString(R.string.menu_option_delete));
        Drawn.confirm(activity.getString(R.string.remove_message));
        TestAccounts.await(() -> !listed(ownId));
        assertFalse(listed(ownId));
    }

    /** The row menu's block asks first; its OK button blocks the sender on the server. */
    @Test
    public void blockFromTheRowMenuBlocksTheSenderOnOk() throws Exception {
        User user = TestAccounts.signInNewUser();
        String text = "P09 block " + user.name;
        fromBob(user, text);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class).putExtra("where", 2);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_view + ":2")
                .getView().findViewById(R.id.rv_contributions);
        TestAccounts.await(() -> Drawn.row(list, text) != null);

        Drawn.row(list, text).findViewById(R.id.overflow_button).performClick();
        // The hide_user string is formatted with the sender's name, so the menu label is built
        // here the same way the app builds it.
        Drawn.pick(activity.getString(R.string.hide_user, "bob"));
        Drawn.confirm(activity.getString(R.string.dialog_ok));
        // The block is checked on the signed-in user's block list from the site response, not in
        // the UI.
        TestAccounts.await(() -> blocksBob());
        assertTrue(blocksBob());
    }

    /** A send that finishes after compose detached, keeping its presenter, reaches the server without a crash. */
    @Test
    public void aSendFinishingAfterARetainedDetachReachesTheServer() throws Exception {
        User user = TestAccounts.signInNewUser();
        LemmyApi bob = LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password"));
        int bobId = LemmyApi.execute(bob.getService().getSite(new HashMap<>())).getMy_user().getLocal_user_view().getPerson().getId();
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class).setup().visible().get();
        ComposeMessagePresenter presenter = new ComposeMessagePresenter();
        presenter.attachView(compose);
        String text = "P09 late " + user.name;
        presenter.sendMessage(String.valueOf(bobId), null, text, null, null);
        // detachView(true) runs while the send may still be in flight; the await below then
        // requires that the message still reaches the server.
        presenter.detachView(true);

        TestAccounts.await(() -> sent(text));
        // Settling after the message appears gives late callbacks into the detached view time to
        // run, so a crash there would fail the test.
        AppHost.settle(300);
        assertTrue(sent(text));
    }

    /** Opening the screen from one of several notified messages takes the inbox summary away with that message. */
    @Test
    public void openingFromANotifiedMessageClearsTheInboxSummary() throws Exception {
        User user = TestAccounts.signInNewUser();
        fromBob(user, "P09 first " + user.name);
        fromBob(user, "P09 second " + user.name);
        Context context = RuntimeEnvironment.getApplication();
        // Two unread messages yield one notification each plus a group summary, which gives the
        // expected 3.
        new NotificationChecker(context).checkNotifications();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(3, notifications.size());
        Notification message = null;
        // The loop keeps the last notification without the group-summary flag, so message ends up
        // as one of the two per-message notifications.
        for (Notification each : notifications.getAllNotifications()) {
            if ((each.flags & Notification.FLAG_GROUP_SUMMARY) == 0) message = each;
        }

        // The pending intent's saved intent is reused with its class set to the messages screen,
        // so the activity gets the same extras a tap would deliver.
        Intent intent = shadowOf(message.contentIntent).getSavedIntent().setClass(context, MessagesActivity.class);
        Robolectric.buildActivity(MessagesActivity.class, intent).setup().visible().get();
        // Opening the screen removes this message's notification and the summary, so 3 becomes 1:
        // the other message's notification, whose flags have no summary bit.
        assertEquals(1, notifications.size());
        assertEquals(0, notifications.getAllNotifications().get(0).flags & Notification.FLAG_GROUP_SUMMARY);
    }

    /** Bob sends the user a private message; gives bob's session. */
    private static LemmyApi fromBob(User user, String text) throws Exception {
        // bob's session comes from a token for the fixed bob account and is kept apart from the
        // signed-in user's LemmyApi instance.
        LemmyApi bob = LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password"));
        CreatePrivateMessage message = new CreatePrivateMessage();
        message.setRecipient_id(user.id);
        message.setContent(text);
        LemmyApi.execute(bob.getService().createPrivateMessage(message));
        return bob;
    }

    private static boolean blocksBob() throws Exception {
        // True once any block entry targets a person named bob.
        return LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>())).getMy_user().getPerson_blocks()
                .stream().anyMatch(b -> "bob".equals(b.getTarget().getName()));
    }

    private static int unreadMessages() throws Exception {
        // getPrivate_messages here is the count of unread private messages, not a list.
        return LemmyApi.execute(LemmyApi.getInstance().getService().getUnreadCount(new HashMap<>())).getPrivate_messages();
    }

    private static boolean sent(String text) throws Exception {
        // Returns true at the first message whose content equals text exactly; the texts are
        // unique, so at most one can match.
        for (PrivateMessageView pm : LemmyApi.execute(LemmyApi.getInstance().getService().getPrivateMessages(new HashMap<>())).getPrivate_messages()) {
            if (text.equals(pm.getPrivate_message().getContent())) return true;
        }
        return false;
    }

    /** The server lists no deleted message. */
    private static boolean listed(int id) throws Exception {
        // True while a message with this id is still in the server's list.
        for (PrivateMessageView pm : LemmyApi.execute(LemmyApi.getInstance().getService().getPrivateMessages(new HashMap<>())).getPrivate_messages()) {
            if (pm.getPrivate_message().getId() == id) return true;
        }
        return false;
    }
}
