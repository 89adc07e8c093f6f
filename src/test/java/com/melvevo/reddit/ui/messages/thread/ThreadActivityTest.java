/*
 * Opens the thread screen with a person through ActivityLauncher and checks it against the live
 * Lemmy test server. One test seeds a message from bob and compares its drawn time with the
 * platform date and time formats. It then sends a reply from the field and reads the conversation
 * back from the server. The other test has bob block the user first, so the send is refused, and
 * then checks the toast, the field and the empty list. Both tests use a fresh signed-in user and
 * poll with TestAccounts.await.
 */
package com.melvevo.reddit.ui.messages.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.TextView;

import api.LemmyApi;

import app.avatars.UserTextFormatter;

import com.melvevo.lemmy.datatypes.BlockPerson;
import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.datatypes.PrivateMessageView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The thread with a person draws their message with the time it was sent (the date too unless today), and a message sent from its field is drawn and reaches the server in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ThreadActivityTest {

    @Test
    public void showsTheConversationAndSendsAMessage() throws Exception {
        User user = TestAccounts.signInNewUser();
        api.LemmyApi bob = LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password"));
        // bob's person id comes from his own site response, and the thread is opened for this id.
        int bobId = LemmyApi.execute(bob.getService().getSite(new HashMap<>())).getMy_user().getLocal_user_view().getPerson().getId();
        CreatePrivateMessage first = new CreatePrivateMessage();
        // The message goes to the signed-in user, whose id is read the same way from the current
        // session.
        first.setRecipient_id(LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>()))
                .getMy_user().getLocal_user_view().getPerson().getId());
        first.setContent("P09 from bob " + user.name);
        // The server's published timestamp is parsed to epoch milliseconds so it can be formatted
        // the way the row formats it.
        long published = UserTextFormatter.parseTimeMillis(LemmyApi.execute(bob.getService().createPrivateMessage(first))
                .getPrivate_message_view().getPrivate_message().getPublished());

        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        ActivityLauncher.openThread(caller, new PersonModel("bob", bobId));
        // The intent used is the one ActivityLauncher started from the caller, so the extras it
        // builds from the PersonModel are covered as well.
        ThreadActivity activity = Robolectric.buildActivity(ThreadActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        TestAccounts.await(() -> Drawn.row(activity.recyclerView, "P09 from bob " + user.name) != null);
        // Exactly one item means the conversation holds only bob's message, since the new user has
        // no earlier ones.
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        String shown = ((TextView) Drawn.row(activity.recyclerView, "P09 from bob " + user.name).findViewById(R.id.time_tv)).getText().toString();
        String time = DateFormat.getTimeFormat(activity).format(published);
        // A message sent today shows only the time; otherwise the row shows the locale's date, a
        // space, and then the time. Either form passes.
        assertTrue(shown, shown.equals(time) || shown.equals(DateFormat.getDateFormat(activity).format(published) + " " + time));

        ((EditText) activity.findViewById(R.id.reply_edit_text)).setText("P09 to bob " + user.name);
        // Send must read the field's text; sending is asynchronous, so the new row is awaited.
        activity.findViewById(R.id.reply_send_button).performClick();
        TestAccounts.await(() -> Drawn.row(activity.recyclerView, "P09 to bob " + user.name) != null);

        Map<String, String> params = new HashMap<>();
        params.put("person_id", String.valueOf(bobId));
        List<PrivateMessageView> thread = LemmyApi.execute(LemmyApi.getInstance().getService().getPrivateMessageConversation(params)).getPrivate_messages();
        assertEquals(2, thread.size());
        // The assertion expects the server to list the reply first, so the newest message is at
        // index 0.
        assertEquals("P09 to bob " + user.name, thread.get(0).getPrivate_message().getContent());
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
    }

    /** A refused message (the person blocked the sender) shows the server's error, keeps the text and the field usable, and adds nothing. */
    @Test
    public void aRefusedMessageShowsTheErrorAndKeepsTheText() throws Exception {
        User user = TestAccounts.signInNewUser();
        api.LemmyApi bob = LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password"));
        int bobId = LemmyApi.execute(bob.getService().getSite(new HashMap<>())).getMy_user().getLocal_user_view().getPerson().getId();
        BlockPerson block = new BlockPerson();
        block.setPerson_id(user.id);
        block.setBlock(true);
        // bob blocks the user, so the server refuses any message the user then sends to bob.
        LemmyApi.execute(bob.getService().blockPerson(block));

        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        ActivityLauncher.openThread(caller, new PersonModel("bob", bobId));
        ThreadActivity activity = Robolectric.buildActivity(ThreadActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // There is no row to wait for, so a fixed settle gives the thread's initial load time to
        // finish.
        AppHost.settle(500);
        EditText field = activity.findViewById(R.id.reply_edit_text);
        field.setText("P09 refused " + user.name);
        // Resetting drops any earlier toast, so the awaited toast is the one the send produces.
        ShadowToast.reset();
        activity.findViewById(R.id.reply_send_button).performClick();
        TestAccounts.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast carries the server's error, which is expected to mention the block.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("blocked"));
        assertTrue(field.isEnabled());
        assertEquals("P09 refused " + user.name, field.getText().toString());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
    }
}
