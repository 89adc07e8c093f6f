/*
 * Drives the login activity against the stub server that AppHost.start brings up, filling
 * instance, username and password and clicking login through the submit helpers. Each submit
 * clears the toast record, clicks, and polls until a toast appears, so the assertions that follow
 * see the state after the request's answer reached the main thread. One test makes a failed and
 * then a successful attempt on the same form and follows the returned position into ModelStore and
 * the session; the other checks that an unreachable or malformed instance leaves the form usable
 * with nothing stored.
 */
package com.melvevo.lemmy.ui.account.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import api.LemmyApi;
import app.account.AccountDataManager;
import app.data.ModelStore;

import static org.robolectric.Shadows.shadowOf;

/** Log in through the login form; a wrong password keeps the form open with the server's error. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Test
    public void logInWithTheForm() throws Exception {
        AppHost.start();
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();

        // A wrong password must leave everything as it was: the activity open, the login button
        // enabled again for a retry, and no account added to ModelStore.
        submit(activity, "bob-wrong-password");
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
        assertTrue(ModelStore.getUsers().isEmpty());

        submit(activity, "bob-password");
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The finished activity reports where the new account sits in ModelStore.getUsers(); -1 is
        // what a missing extra yields.
        int position = shadow.getResultIntent().getIntExtra("login_result_position", -1);
        User user = ModelStore.getUsers().get(position);
        assertEquals("bob", user.name);
        assertEquals("lemmy.world", user.instance);

        // The caller (BaseDrawerActivity) switches to the returned position; the session then acts as bob.
        AccountDataManager.peekInstance().switchAccount(position);
        assertEquals("bob", AccountDataManager.peekInstance().getUsername());
        // Sending the stored jwt as auth to getSite shows that the saved token is the server's
        // session for bob, not just a stored name.
        assertEquals("bob", LemmyApi.execute(LemmyApi.getInstance().getService().getSite(Collections.singletonMap("auth", user.jwt)))
                .getMy_user().getLocal_user_view().getPerson().getName());
    }

    /** An instance that can't be reached gives an error message; the form stays open and usable and no account is stored. */
    @Test
    public void unreachableInstanceKeepsTheFormOpen() throws Exception {
        AppHost.start();
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        submit(activity, "p10-nowhere.invalid", "bob-password");
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
        assertTrue(ModelStore.getUsers().isEmpty());

        // A host that is not a host name is refused on the form, before any request.
        AppHost.settle(1000);
        // This case is checked through the instance field's own error text, the invalid_instance
        // string, rather than through a toast.
        submit(activity, "not a host", "bob-password");
        assertEquals(activity.getString(R.string.invalid_instance), ((EditText) activity.findViewById(R.id.instance)).getError().toString());
        assertTrue(ModelStore.getUsers().isEmpty());
    }

    private static void submit(AccountActivity activity, String password) throws Exception {
        submit(activity, "lemmy.world", password);
    }

    private static void submit(AccountActivity activity, String instance, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.instance)).setText(instance);
        ((EditText) activity.findViewById(R.id.username)).setText("bob");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // Clearing toasts first makes the wait below end on this click's toast, not on one left by
        // the previous attempt.
        ShadowToast.reset();
        activity.findViewById(R.id.login_button).performClick();
        // Waits up to about five seconds and does not fail by itself, so each caller asserts the
        // outcome on its own.
        TestAccounts.await(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
