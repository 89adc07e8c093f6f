package com.melvevo.reddit.ui.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.compose.ComposeActivity;
import com.melvevo.reddit.ui.messages.fragment.ContributionListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

/** J50: the messages screen opens compose from its intent, and a list's "mark all read" clears the unread inbox on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    @Test
    public void composesFromTheIntentAndMarksAllRead() throws Exception {
        User user = TestAccounts.signInNewUser();
        CreatePrivateMessage message = new CreatePrivateMessage();
        message.setRecipient_id(LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>()))
                .getMy_user().getLocal_user_view().getPerson().getId());
        message.setContent("P09 unread " + user.name);
        LemmyApi.execute(LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password")).getService().createPrivateMessage(message));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)
                .putExtra("message_to", "bob").putExtra("message_text", "P09 draft");
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).create().get();
        ShadowActivity.IntentForResult compose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ComposeActivity.class.getName(), compose.intent.getComponent().getClassName());
        assertEquals(40, compose.requestCode);
        assertEquals("bob", compose.intent.getStringExtra("message_to"));
        assertEquals("P09 draft", compose.intent.getStringExtra("message_text"));
        assertTrue(compose.intent.getBooleanExtra("message", false));

        ContributionListFragment list = ContributionListFragment.newInstance("messages");
        activity.getSupportFragmentManager().beginTransaction().add(list, null).commitNow();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_mark_all_read));
        TestAccounts.await(() -> unreadMessages() == 0);
        assertEquals(0, unreadMessages());
    }

    private static int unreadMessages() throws Exception {
        return LemmyApi.execute(LemmyApi.getInstance().getService().getUnreadCount(new HashMap<>())).getPrivate_messages();
    }
}
