/*
 * Exercises ModelStore's persistence of users and subscribed communities in the ActiveAndroid
 * tables. Users are saved through a helper and read back by list and by id. A community is then
 * stored as a subscription row tied to a user, looked up, and removed by saving it again as
 * unsubscribed. Finally it is cleared with its owner through deleteUser. The second test checks
 * that deleting an id with no user row leaves the user-less default rows in place.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.melvevo.lemmy.datatypes.Community;
import com.melvevo.reddit.aa.Subreddit;
import com.melvevo.reddit.aa.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Accounts and subscriptions go through ModelStore into the ActiveAndroid tables and back. */
@RunWith(RobolectricTestRunner.class)
public class ModelStoreTest {

    @Test
    public void storesAndReadsBackUsersAndSubscriptions() {
        // bob is saved before alice, yet getUsers below returns alice first, so the list does not
        // follow save order.
        User bob = user(22, "bob");
        User alice = user(11, "alice");

        List<User> users = ModelStore.getUsers();
        assertEquals(2, users.size());
        assertEquals("alice", users.get(0).name);
        assertEquals("bob", users.get(1).name);
        assertEquals("jwt-bob", ModelStore.getUserById(22).jwt);

        // A community with id 7 parsed from JSON; the instance asserted below, "lemmy.world", is
        // the host of its actor_id.
        Community technology = new Gson().fromJson("{\"id\":7,\"name\":\"technology\",\"title\":\"Technology\","
                + "\"actor_id\":\"https://lemmy.world/c/technology\"}", Community.class);
        // The flag after the user is true here and false in the removal call below, with every
        // other argument unchanged; that flag is what decides between storing and deleting the
        // row.
        ModelStore.saveCommunitySubreddit(technology, alice, true, 3, true, false);

        Subreddit stored = ModelStore.getSubredditByCommunityId(7, alice);
        assertEquals("technology", stored.name);
        assertEquals("lemmy.world", stored.instance);
        assertEquals(alice.getId(), stored.user.getId());
        assertEquals("alice", stored.user.name);
        assertEquals(1, ModelStore.getSubreddits(alice).size());
        assertTrue(ModelStore.getSubreddits(bob).isEmpty());
        // A null user gets an empty list here because no user-less row exists yet in this test.
        assertTrue(ModelStore.getSubreddits(null).isEmpty());

        // Unsubscribing removes the row; deleting a user takes only that user's rows.
        ModelStore.saveCommunitySubreddit(technology, alice, false, 3, true, false);
        assertNull(ModelStore.getSubredditByCommunityId(7, alice));
        // bob gets his own row for the same community, so deleteUser(alice) can be shown to spare
        // it.
        ModelStore.saveCommunitySubreddit(technology, bob, true, 3, true, false);
        ModelStore.deleteUser(alice);
        assertEquals(1, ModelStore.getUsers().size());
        assertEquals(1, ModelStore.getSubreddits(bob).size());
    }

    /** Removing an account whose row is already gone leaves the logged-out default communities alone. */
    @Test
    public void deletingAMissingUserKeepsTheDefaults() {
        Community technology = new Gson().fromJson("{\"id\":7,\"name\":\"technology\",\"title\":\"Technology\","
                + "\"actor_id\":\"https://lemmy.world/c/technology\"}", Community.class);
        // Stored with a null user, which makes it a logged-out default row.
        ModelStore.saveCommunitySubreddit(technology, null, true, 3, true, false);

        // No user with id 99 was saved, so this deletes a missing account.
        ModelStore.deleteUserById(99);
        assertEquals(1, ModelStore.getSubreddits(null).size());
    }

    /**
     * Saves a user on lemmy.world whose jwt is "jwt-" plus the name; for example, user(22, "bob")
     * gives "jwt-bob", which getUserById(22) is asserted to return.
     */
    private static User user(int id, String name) {
        User user = new User();
        user.id = id;
        user.name = name;
        user.instance = "lemmy.world";
        user.jwt = "jwt-" + name;
        user.save();
        return user;
    }
}
