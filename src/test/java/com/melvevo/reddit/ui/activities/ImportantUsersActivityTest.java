/*
 * Calls the launcher method behind the drawer's People action from a bare host activity, then
 * builds ImportantUsersActivity from the intent it started. After a settle so the list can load,
 * it checks the toolbar title and that the list adapter holds no items for a new user.
 */
package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.friends.ImportantUsersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's People action opens the people screen, under its toolbar, on the account's list (empty: the server keeps no friends). */
@RunWith(RobolectricTestRunner.class)
public class ImportantUsersActivityTest {

    @Test
    public void peopleEntryOpensTheList() throws Exception {
        // A new user has no saved people, so the list below is expected to be empty.
        TestAccounts.signInNewUser();
        // What the drawer's People action (650000) calls.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openImportantUsers(host);
        Intent people = shadowOf(host).getNextStartedActivity();
        assertEquals(ImportantUsersActivity.class.getName(), people.getComponent().getClassName());

        ImportantUsersActivity activity = Robolectric.buildActivity(ImportantUsersActivity.class, people).setup().get();
        // The list is filled after start-up, so the looper is settled before the items are
        // counted.
        AppHost.settle(500);

        assertEquals(activity.getString(R.string.people), activity.getSupportActionBar().getTitle().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
