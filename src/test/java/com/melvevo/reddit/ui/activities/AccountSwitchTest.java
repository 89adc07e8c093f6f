/*
 * Drives MainActivity's account actions against the server. Accounts are added with a real login,
 * and the activity then switches by position, uses -1 for anonymous, and logs out. Each step is
 * checked against three views of the same state: AccountDataManager's current user, SettingsUtils'
 * last profile and ModelStore's stored users. AppHost.settle is called after the steps whose
 * effects arrive later.
 */
package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melvevo.lemmy.datatypes.Login;
import com.melvevo.lemmy.datatypes.Person;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import api.LemmyApi;
import app.account.AccountDataManager;
import app.data.ModelStore;
import app.settings.SettingsUtils;
import app.util.AppConstants;

/** Add an account, switch between accounts, go anonymous and log out, from the drawer's account actions. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {

    @Test
    public void addSwitchAnonymousAndLogOut() throws Exception {
        AppHost.start();
        // setup() runs the full create, start and resume lifecycle. The settle after it lets
        // start-up work finish before any account is added.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(1000);

        // Both accounts are checked at position 0, and afterwards ModelStore's get(1) is bob. So
        // each new account is stored ahead of the earlier ones, and alice now sits at 0.
        addAccount(activity, "bob", 0);
        addAccount(activity, "alice", 0);
        User bob = ModelStore.getUsers().get(1);
        assertEquals("bob", bob.name);

        // Position 1 is bob now, and the last-profile setting records that same position.
        activity.switchUser(1);
        assertEquals("bob", AccountDataManager.peekInstance().getUsername());
        assertEquals(1, SettingsUtils.getInstance().getLastProfile());

        // Position -1 means anonymous. It keeps the stored accounts, hence the two users still
        // listed.
        activity.switchUser(-1);
        assertTrue(AccountDataManager.peekInstance().isAnonymous());
        assertEquals(2, AccountDataManager.peekInstance().getUsers().size());

        // Switching back to bob first makes logoutAndClear act on him. Afterwards the last profile
        // is -1, only alice remains at position 0, and the session is anonymous.
        activity.switchUser(1);
        activity.logoutAndClear();
        AppHost.settle(1000);
        assertTrue(AccountDataManager.peekInstance().isAnonymous());
        assertEquals(-1, SettingsUtils.getInstance().getLastProfile());
        assertEquals(1, ModelStore.getUsers().size());
        assertEquals("alice", ModelStore.getUsers().get(0).name);
        // The server no longer knows bob's token.
        assertNull(LemmyApi.execute(LemmyApi.create("lemmy.world", bob.jwt).getService()
                .getSite(Collections.singletonMap("auth", bob.jwt))).getMy_user());
    }

    /** Logs in as AccountRepository does, stores the account as AccountActivity does, and returns its position. */
    private static void addAccount(MainActivity activity, String name, int expectedPosition) throws Exception {
        // The password is the name plus "-password". The returned token is then used with getSite
        // to read the signed-in person that fills the User record.
        String jwt = LemmyApi.execute(LemmyApi.create("lemmy.world", null).getService().login(new Login(name, name + "-password"))).getJwt();
        Person person = LemmyApi.execute(LemmyApi.create("lemmy.world", jwt).getService().getSite(Collections.singletonMap("auth", jwt)))
                .getMy_user().getLocal_user_view().getPerson();
        User user = new User();
        user.id = person.getId();
        user.name = person.getName();
        user.instance = "lemmy.world";
        user.jwt = jwt;
        AccountDataManager.peekInstance().addAccount(user);
        AccountDataManager.peekInstance().setAccounts(ModelStore.getUsers());

        // The result intent names the position MainActivity switches to, as the login screen's
        // result would. The asserts then check that this account became current and that its
        // position was stored as the last profile.
        activity.onActivityResult(AppConstants.LOGIN_ACCOUNT_CODE, Activity.RESULT_OK, new Intent().putExtra("login_result_position", expectedPosition));
        AppHost.settle(500);
        assertEquals(name, AccountDataManager.peekInstance().getUsername());
        assertEquals(expectedPosition, SettingsUtils.getInstance().getLastProfile());
    }
}
