/*
 * Runs PostsFeed against the server as bob. A single load of three posts is the reference. A
 * second feed with a limit of 1 is loaded three times, calling nextPage after each load, and must
 * give the same ids in the same order. One post is then saved and another unsaved, and a feed
 * switched to the Saved entry must contain only the saved one.
 */
package app.data.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvevo.lemmy.datatypes.Login;
import com.melvevo.lemmy.datatypes.SavePost;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import api.LemmyApi;

/** Feed paging goes on from the server's next-page cursor without repeats, and the Saved entry lists only saved posts. */
@RunWith(RobolectricTestRunner.class)
public class PostsFeedTest {

    /**
     * Reduces posts to their string ids so lists from different feeds compare by value.
     */
    private static List<String> ids(List<SubmissionModel> posts) {
        List<String> ids = new ArrayList<>();
        for (SubmissionModel post : posts) ids.add(post.getId());
        return ids;
    }

    @Test
    public void pagesFollowCursorAndSavedEntryFilters() throws Exception {
        AppHost.start();
        String jwt = LemmyApi.execute(LemmyApi.create("lemmy.world", null).getService().login(new Login("bob", "bob-password"))).getJwt();
        // Every feed below uses the shared instance, so it must carry bob's session; saving posts
        // needs it too.
        LemmyApi.getInstance().setServer("lemmy.world", jwt);

        PostsFeed whole = new PostsFeed();
        whole.setLimit(3);
        List<String> first3 = ids(whole.loadSync());
        assertEquals(3, first3.size());

        PostsFeed paged = new PostsFeed();
        paged.setLimit(1);
        List<String> seen = new ArrayList<>();
        // Three pages of one post each must equal the three posts of the single load, e.g. page 1
        // gives first3[0] and page 2 gives first3[1], so a repeat or a skip fails the comparison.
        for (int i = 0; i < 3; i++) {
            seen.addAll(ids(paged.loadSync()));
            paged.nextPage();
        }
        assertEquals(first3, seen);

        // Saved: the second post saved, the first not; the Saved entry sends saved_only.
        save(first3.get(1), true);
        // The first post is unsaved explicitly so that a save left over from an earlier run can't
        // put it in the saved list.
        save(first3.get(0), false);
        PostsFeed savedFeed = new PostsFeed();
        savedFeed.selectCommunity(SubscriptionViewModel.createSaved());
        List<String> savedIds = ids(savedFeed.loadSync());
        assertTrue(savedIds.contains(first3.get(1)));
        assertFalse(savedIds.contains(first3.get(0)));
    }

    private static void save(String id, boolean save) throws Exception {
        SavePost request = new SavePost();
        // SubmissionModel keeps post ids as strings, but the request takes an int.
        request.setPost_id(Integer.parseInt(id));
        request.setSave(save);
        LemmyApi.execute(LemmyApi.getInstance().getService().savePost(request));
    }
}
