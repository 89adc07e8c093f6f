/*
 * Checks the notifications path of the inbox against the test host. A second test account posts a
 * comment that mentions a newly signed-in user. The shared API instance is then pointed at the
 * PieFed server with that user's token, and the inbox is opened through ActivityLauncher. The test
 * follows the recorded intent into NotificationsActivity and waits for the mention row to be
 * drawn. unread() reads the server's notification count before and after the row's mark-read
 * button is clicked.
 */
package inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.datatypes.CreateComment;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.notifications.NotificationsActivity;
import com.melvevo.lemmy.ui.notifications.NotificationsListFragment;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * On a PieFed instance the inbox is the notifications screen; its notifications tab draws a mention, and the
 * row's mark-read button marks it read on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsViewModelTest {

    @Test
    public void drawsANotificationAndMarksItRead() throws Exception {
        User user = TestAccounts.signInNewUser();
        CreateComment mention = new CreateComment();
        mention.setPost_id(1);
        // The user's unique name goes into the text, so the row lookups below match only this
        // mention.
        String text = "J49 hello @" + user.name;
        mention.setContent(text);
        // A separate client, signed in as the other account, posts the comment, so the mention
        // reaches the new user and is not authored by them.
        LemmyApi.execute(LemmyApi.create(TestAccounts.HOST, TestAccounts.token("bob", "bob-password")).getService().createComment(mention));
        // unread() reads through this singleton, so it counts notifications for the user set here.
        LemmyApi.getInstance().setServer("piefed.social", user.jwt);

        // A bare activity is set up only to catch the intent that openInbox starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openInbox(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), intent.getComponent().getClassName());
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().visible().get();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(3).view.performClick();
        RecyclerView list = notifications(screen).getView().findViewById(R.id.list);
        // Rows load asynchronously, so the test polls until one shows the mention text.
        TestAccounts.await(() -> Drawn.row(list, text) != null);
        // Confirms the mention counts as unread first; otherwise the later zero would prove
        // nothing.
        assertTrue(unread() > 0);

        Drawn.row(list, text).findViewById(R.id.row_mark_read_btn).performClick();
        // Mark-read reaches the server asynchronously, so the count is polled until it reaches
        // zero.
        TestAccounts.await(() -> unread() == 0);
        assertEquals(0, unread());
    }

    /**
     * Returns the first attached NotificationsListFragment, or null when none is attached.
     */
    private static NotificationsListFragment notifications(NotificationsActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationsListFragment) return (NotificationsListFragment) f;
        }
        return null;
    }

    private static int unread() throws Exception {
        return LemmyApi.execute(LemmyApi.getInstance().getService().getNotificationsCount()).getCount();
    }
}
