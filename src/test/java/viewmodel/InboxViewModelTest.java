package viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.MessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * J48: the inbox's shared model lists a received private message and marks it read on the server. The inbox screen
 * itself can't be laid out here: its rows inflate PersonView, which reads AppConstants (known blocker).
 */
@RunWith(RobolectricTestRunner.class)
public class InboxViewModelTest {

    @Test
    public void listsAPrivateMessageAndMarksItRead() throws Exception {
        User user = TestAccounts.signInNewUser();
        CreatePrivateMessage message = new CreatePrivateMessage();
        message.setRecipient_id(LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>()))
                .getMy_user().getLocal_user_view().getPerson().getId());
        message.setContent("P09 inbox " + user.name);
        LemmyApi.execute(LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password")).getService().createPrivateMessage(message));

        InboxViewModel inbox = new InboxViewModel();
        inbox.loadPrivateMessages(false);
        TestAccounts.await(() -> inbox.getPrivateMessages().getValue() != null);
        assertEquals(1, inbox.getPrivateMessages().getValue().size());
        MessageModel received = inbox.getPrivateMessages().getValue().get(0);
        assertEquals("P09 inbox " + user.name, received.getBody());
        assertTrue(unreadMessages() > 0);

        inbox.markRead(received, true);
        TestAccounts.await(() -> unreadMessages() == 0);
        assertEquals(0, unreadMessages());
    }

    private static int unreadMessages() throws Exception {
        return LemmyApi.execute(LemmyApi.getInstance().getService().getUnreadCount(new HashMap<>())).getPrivate_messages();
    }
}
