/*
 * Exercises the account settings form against a live server through TestAccounts. A fresh user is
 * signed in, and the form is opened from a bare activity via ActivityLauncher. The test waits
 * until the bio field is enabled before typing. The saved bio is then read back from the server
 * with getSite, not from the form, so the check covers the round trip. The refused case swaps the
 * session token for one the server rejects and restores it before reading the profile back.
 */
package com.melvevo.reddit.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.preferences.v2.SettingsActivityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import api.LemmyApi;

/** The account settings form (the own profile's settings chip opens it) saves the profile on the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void savesProfileSettings() throws Exception {
        TestAccounts.signInNewUser();
        // The caller is only built, not set up, since it serves to record the started intent.
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        ActivityLauncher.openAccountSettings(caller);
        SettingsActivityCompat activity = Robolectric.buildActivity(SettingsActivityCompat.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        EditText bio = activity.findViewById(R.id.bio);
        // Typing waits until the bio field is enabled.
        TestAccounts.await(bio::isEnabled);

        // nanoTime makes the bio differ from any earlier run against the same server, so a stale
        // value cannot pass.
        String text = "p10 bio " + System.nanoTime();
        bio.setText(text);
        activity.findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the form saves 500 ms after the last tap
        // The save reaches the server asynchronously, so poll until getSite reports the new bio.
        TestAccounts.await(() -> text.equals(bio()));
        assertEquals(text, bio());
    }

    /** A save the server refuses (the session has expired) shows the error, re-enables the form and changes nothing. */
    @Test
    public void aRefusedSaveShowsTheErrorAndKeepsTheProfile() throws Exception {
        com.melvevo.reddit.aa.User user = TestAccounts.signInNewUser();
        String jwt = user.jwt;
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        ActivityLauncher.openAccountSettings(caller);
        SettingsActivityCompat activity = Robolectric.buildActivity(SettingsActivityCompat.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        EditText bio = activity.findViewById(R.id.bio);
        TestAccounts.await(bio::isEnabled);

        // Both the user record and the API client get the rejected token, so the next save goes
        // out with it.
        user.jwt = "p10-expired";
        LemmyApi.getInstance().setServer(TestAccounts.HOST, user.jwt);
        bio.setText("p10 refused " + System.nanoTime());
        // Clearing toasts first means the wait below sees only a toast raised by this save.
        ShadowToast.reset();
        activity.findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TestAccounts.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        // Any toast other than the success message counts as the shown error.
        assertNotEquals(activity.getString(R.string.pref_successfully_updated), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.saveButton).isEnabled());
        // The valid token is put back before bio() reads the profile, so that read uses the
        // original session.
        user.jwt = jwt;
        LemmyApi.getInstance().setServer(TestAccounts.HOST, jwt);
        // The form still holds the refused text, so the server's bio must differ from it.
        assertNotEquals(bio.getText().toString(), bio());
    }

    private static String bio() throws Exception {
        // Reads the signed-in user's own bio through the site call with no parameters, using
        // whichever token the client holds at that moment.
        return LemmyApi.execute(LemmyApi.getInstance().getService().getSite(Collections.emptyMap()))
                .getMy_user().getLocal_user_view().getPerson().getBio();
    }
}
