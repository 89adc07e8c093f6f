package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.melvevo.lemmy.ui.communities.CommunitiesActivity;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J02: the drawer that the app builds holds a Communities entry, and clicking it opens the communities screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseDrawerActivityTest {

    @Test
    public void communitiesEntryOpensCommunities() throws Exception {
        AppHost.start();
        // Not made visible: laying out the feed rows needs AppConstants (known blocker).
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();

        activity.onDrawerItemClicked(activity.drawer.getDrawerItem(420000L));

        assertEquals(CommunitiesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
