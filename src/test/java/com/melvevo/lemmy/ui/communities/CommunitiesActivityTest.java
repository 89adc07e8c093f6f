/*
 * Opens the communities screen from the intent ActivityLauncher starts, lets its loads finish, and
 * compares each tab fragment's adapter count with a direct community/list call.
 * CommunitiesLocalFragment is matched to the "Local" count and every other fragment to "All".
 */
package com.melvevo.lemmy.ui.communities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import api.LemmyApi;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/** The communities screen lists the server's local and all communities (community/list), one tab each. */
@RunWith(RobolectricTestRunner.class)
public class CommunitiesActivityTest {

    @Test
    public void tabsListServerCommunities() throws Exception {
        AppHost.start();
        LemmyApi.getInstance().setServer("lemmy.world", null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openCommunities(caller);
        CommunitiesActivity activity = Robolectric.buildActivity(CommunitiesActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        AppHost.settle(2000);

        int all = server("All"), local = server("Local");
        // A nonzero count keeps two empty lists from passing the comparison.
        assertTrue(all > 0);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            int expected = f instanceof CommunitiesLocalFragment ? local : all;
            // The cast expects every attached fragment to be a CommunitiesFragment.
            assertEquals(expected, ((CommunitiesFragment) f).adapter.getItemCount());
        }
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    /**
     * The counts agree only if the screen asks with the same type_ and show_nsfw values as this
     * call.
     */
    private static int server(String type) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("type_", type);
        params.put("show_nsfw", "false");
        return LemmyApi.execute(LemmyApi.getInstance().getService().listCommunities(params)).getCommunities().size();
    }
}
