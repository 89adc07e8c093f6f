/*
 * Loads the server's first page through PostsFeed directly, opens PostActivity, waits for at least
 * one drawn row, then compares the item count and each drawn row's title with the expected list.
 */
package com.melvevo.lemmy.ui.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;
import app.data.listing.PostsFeed;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Lemmy post-list screen lists the server's first page of posts and draws their rows with their titles. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    @Test
    public void drawsServerPosts() throws Exception {
        AppHost.start();
        LemmyApi.getInstance().setServer("lemmy.world", null);
        List<SubmissionModel> expected = new PostsFeed().loadSync();
        assertTrue(expected.size() > 0);

        PostActivity activity = Robolectric.buildActivity(PostActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestAccounts.await(() -> list.getChildCount() > 0);

        assertEquals(expected.size(), list.getAdapter().getItemCount());
        // Only rows laid out on screen are checked; getChildAdapterPosition maps each to its index
        // in expected, which assumes the screen keeps the server's order.
        for (int i = 0; i < list.getChildCount(); i++) {
            String title = expected.get(list.getChildAdapterPosition(list.getChildAt(i))).getTitle();
            assertTrue(title, Drawn.shows(list.getChildAt(i), title));
        }
    }
}
