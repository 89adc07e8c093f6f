/*
 * Opens WikiActivity from the intent ActivityLauncher.openWikiPage builds for a community and an
 * empty page name, signed in on the test server. One test waits until the page shows the
 * community's description; the other names a community the server lacks and expects the server's
 * message as a toast and an empty page. text() joins every TextView under a view depth-first, so a
 * phrase is found however the page is split into views.
 */
package com.melvevo.reddit.ui.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wiki screen a community opens shows the community's page (on Lemmy, its description). */
@RunWith(RobolectricTestRunner.class)
public class WikiActivityTest {

    @Test
    public void showsTheCommunityPage() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty page name; the community alone chooses what is shown.
        ActivityLauncher.openWikiPage(caller, "technology", "");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        WikiActivity activity = Robolectric.buildActivity(WikiActivity.class, intent).setup().get();
        View page = activity.findViewById(R.id.wiki_tv);
        TestAccounts.await(() -> text(page).contains("News and talk about technology."));

        // Checked again after the wait, with the drawn text as the failure message.
        assertTrue(text(page), text(page).contains("News and talk about technology."));
    }

    /** A community the server does not know: the server's reason is shown and the page stays empty. */
    @Test
    public void unknownCommunityShowsTheServerError() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openWikiPage(caller, "p06nosuchcommunity", "");

        WikiActivity activity = Robolectric.buildActivity(WikiActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestAccounts.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The exact text the server returned, shown unchanged.
        assertEquals("404 couldnt find community", ShadowToast.getTextOfLatestToast());
        // With no text views holding text, text() joins nothing and returns "".
        assertEquals("", text(activity.findViewById(R.id.wiki_tv)));
    }

    /** The page is laid out in several text views (TableTextView splits out tables). */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        // The loop stops at once for a view that is neither a TextView nor a group, so such views
        // add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
