package com.melvevo.reddit.ui.messages.thread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.datatypes.PrivateMessageView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J51: the thread with a person shows their message, and a message sent from its field reaches the server in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ThreadActivityTest {

    @Test
    public void showsTheConversationAndSendsAMessage() throws Exception {
        User user = TestAccounts.signInNewUser();
        api.LemmyApi bob = LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password"));
        int bobId = LemmyApi.execute(bob.getService().getSite(new HashMap<>())).getMy_user().getLocal_user_view().getPerson().getId();
        CreatePrivateMessage first = new CreatePrivateMessage();
        first.setRecipient_id(LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>()))
                .getMy_user().getLocal_user_view().getPerson().getId());
        first.setContent("P09 from bob " + user.name);
        LemmyApi.execute(bob.getService().createPrivateMessage(first));

        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        ActivityLauncher.openThread(caller, new PersonModel("bob", bobId));
        ThreadActivity activity = Robolectric.buildActivity(ThreadActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestAccounts.await(() -> activity.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.reply_edit_text)).setText("P09 to bob " + user.name);
        activity.findViewById(R.id.reply_send_button).performClick();
        TestAccounts.await(() -> activity.recyclerView.getAdapter().getItemCount() == 2);

        Map<String, String> params = new HashMap<>();
        params.put("person_id", String.valueOf(bobId));
        List<PrivateMessageView> thread = LemmyApi.execute(LemmyApi.getInstance().getService().getPrivateMessageConversation(params)).getPrivate_messages();
        assertEquals(2, thread.size());
        assertEquals("P09 to bob " + user.name, thread.get(0).getPrivate_message().getContent());
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
    }
}
