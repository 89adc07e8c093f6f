package com.melvevo.lemmy.ui.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;
import app.data.listing.PostsFeed;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J22: the Lemmy post-list screen lists the server's first page of posts. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    @Test
    public void listsServerPosts() throws Exception {
        AppHost.start();
        LemmyApi.getInstance().setServer("lemmy.world", null);
        int expected = new PostsFeed().loadSync().size();

        // Not made visible: laying out the rows needs AppConstants (known blocker).
        PostActivity activity = Robolectric.buildActivity(PostActivity.class).create().start().resume().get();
        AppHost.settle(3000);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(expected > 0);
        assertEquals(expected, list.getAdapter().getItemCount());
    }
}
