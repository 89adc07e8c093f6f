package inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.CreateComment;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.notifications.NotificationModel;
import com.melvevo.lemmy.ui.notifications.NotificationsActivity;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J49: on a PieFed instance the inbox is the notifications screen; its shared model lists a mention and marks it read.
 * The screen itself can't be laid out here: its rows inflate PersonView, which reads AppConstants (known blocker).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsViewModelTest {

    @Test
    public void listsANotificationAndMarksItRead() throws Exception {
        User user = TestAccounts.signInNewUser();
        CreateComment mention = new CreateComment();
        mention.setPost_id(1);
        mention.setContent("P09 hello @" + user.name);
        LemmyApi.execute(LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password")).getService().createComment(mention));
        LemmyApi.getInstance().setServer("piefed.social", user.jwt);
        assertEquals(NotificationsActivity.class.getName(),
                ActivityLauncher.createInboxIntent(RuntimeEnvironment.getApplication()).getComponent().getClassName());

        NotificationsViewModel notifications = new NotificationsViewModel();
        notifications.load(false);
        TestAccounts.await(() -> notifications.getNotifications().getValue() != null);
        assertEquals(1, notifications.getNotifications().getValue().size());
        NotificationModel shown = notifications.getNotifications().getValue().get(0);
        assertEquals(mention.getContent(), shown.getBody());
        assertFalse(shown.isRead());

        notifications.markRead(shown, true);
        TestAccounts.await(() -> notifications.getNotifications().getValue().get(0).isRead());
        assertTrue(notifications.getNotifications().getValue().get(0).isRead());
        assertEquals(0, LemmyApi.execute(LemmyApi.getInstance().getService().getNotificationsCount()).getCount());
    }
}
