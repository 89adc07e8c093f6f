/*
 * Signs in bob and launches MainActivity, which runs the rate-app and update checks. It then
 * asserts that only one dialog was shown, the privacy policy's, and that no activity was started.
 * Together these show that neither check opened a prompt, whether as a dialog or as a separate
 * screen.
 */
package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.account.AccountDataManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in launch runs the rate-app and update checks; the Play stand-ins report nothing, so no prompt opens. */
@RunWith(RobolectricTestRunner.class)
public class RateAndUpdatePromptTest {

    @Test
    public void signedInLaunchShowsNoRateOrUpdatePrompt() throws Exception {
        AppHost.start();
        TestAccounts.signIn("bob", "bob-password");
        // Guards the premise: a signed-out launch would not run the signed-in checks, and the test
        // would then pass trivially.
        assertTrue(AccountDataManager.peekInstance().isLoggedIn());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The one dialog is the first run's privacy policy.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.privacy_title), ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        // A null here means no screen was started from the launch, so no prompt opened outside a
        // dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
