/*
 * Tests AccountDataManager's account switching. The tests save User rows, switch by list position,
 * and read back the default feed names and the API path of the shared client. A failed
 * subscription sync must throw and leave the stored row unsynced.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import api.LemmyApi;
import app.data.ModelStore;

/** The session's default feeds follow the account and its server type; a bad position keeps the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountDataManagerTest {

    @Test
    public void defaultFeedsDependOnAccountAndServerType() {
        // Saved in this order, position 0 is the lemmy.world account and position 1 the
        // piefed.social one.
        user(11, "alice", "lemmy.world");
        user(12, "pat", "piefed.social");
        AccountDataManager session = AccountDataManager.getInstance();

        // Position -1 means no account, which leaves only the anonymous feeds !local and !all.
        session.switchAccount(-1);
        assertEquals(Arrays.asList("!local", "!all"), names(session));

        session.switchAccount(0);
        // A signed-in Lemmy account adds !subscribed before and !saved after those two.
        assertEquals(Arrays.asList("!subscribed", "!local", "!all", "!saved"), names(session));
        // Made once: a second read finds them.
        assertEquals(Arrays.asList("!subscribed", "!local", "!all", "!saved"), names(session));

        session.switchAccount(1);
        // The PieFed account also gets !popular, and its client uses the alpha API path.
        assertEquals(Arrays.asList("!subscribed", "!local", "!popular", "!all", "!saved"), names(session));
        assertEquals("/api/alpha/site", apiPath());

        // A position past the list keeps the current account and server.
        session.switchAccount(5);
        // Both the user name and the host are still those of position 1 after the switch to a
        // position out of range.
        assertEquals("pat", session.getUsername());
        assertEquals("piefed.social", LemmyApi.getInstance().getHost());
        session.switchAccount(0);
        // Switching back to the Lemmy account gives the v3 path again, so the path follows each
        // switch.
        assertEquals("/api/v3/site", apiPath());
    }

    /** A subscription sync that cannot reach the account's server fails to its caller and leaves the account unsynced. */
    @Test
    public void unreachableSyncFailsAndStaysUnsynced() {
        // A host in the reserved .example domain gives the sync a server it can't reach.
        user(13, "kim", "unreachable.example");
        AccountDataManager session = AccountDataManager.getInstance();
        session.switchAccount(0);
        try {
            session.syncSubscriptions();
            fail("the sync reported success");
        } catch (Exception expected) {
        }
        // The synced flag is read from the stored row, not from the session.
        assertFalse(ModelStore.getUserById(13).synced);
    }

    private static String apiPath() {
        // Only the encoded path is compared, so the host in the URL plays no part.
        return LemmyApi.getInstance().getService().getSite(Collections.emptyMap()).request().url().encodedPath();
    }

    private static List<String> names(AccountDataManager session) {
        List<String> names = new ArrayList<>();
        for (SubscriptionViewModel feed : session.getSubscriptions()) {
            names.add(feed.getName());
        }
        return names;
    }

    private static void user(int id, String name, String instance) {
        User user = new User();
        user.id = id;
        user.name = name;
        user.instance = instance;
        user.jwt = "jwt-" + name;
        user.save();
    }
}
