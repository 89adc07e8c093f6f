/*
 * Checks that the live-thread screen starts from a view intent carrying a live link, stays open,
 * and attaches its contribution-list fragment.
 */
package com.melvevo.reddit.ui.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.ui.messages.fragment.ContributionListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live-thread viewer opens from a live link with its (empty) contribution list; it has no client. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Test
    public void opensFromALiveLink() throws Exception {
        AppHost.start();
        // The link goes in the intent's data, not in an extra, the way a link opened from outside
        // the app would arrive.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .setData(Uri.parse("https://lemmy.world/live/t2thread"));

        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        // The fragment is found by its class name used as a tag, so the activity must add it under
        // exactly that tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ContributionListFragment.class.getName()));
    }
}
