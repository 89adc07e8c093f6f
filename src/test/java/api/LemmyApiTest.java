package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvevo.lemmy.datatypes.CreatePost;
import com.melvevo.lemmy.datatypes.Login;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.data.listing.PostsFeed;
import app.util.ListingTypeOption;
import app.util.SortOption;

/** Issue 6: the app's Lemmy client logs in, creates a post and finds it in the newest posts. */
@RunWith(RobolectricTestRunner.class)
public class LemmyApiTest {

    @Test
    public void logsInCreatesPostAndReadsItBack() throws Exception {
        AppHost.start();
        LemmyApi api = LemmyApi.getInstance();
        String jwt = LemmyApi.execute(api.getService().login(new Login("alice", "alice-password"))).getJwt();
        api.setServer("lemmy.world", jwt);

        int communityId = LemmyApi.execute(api.getService().getCommunity(Collections.singletonMap("name", "technology")))
                .getCommunity_view().getCommunity().getId();
        String title = "LemmyApiTest " + System.nanoTime();
        CreatePost post = new CreatePost();
        post.setName(title);
        post.setCommunity_id(communityId);
        post.setBody("body");
        SubmissionModel created = SubmissionModel.fromPostView(LemmyApi.execute(api.getService().createPost(post)).getPost_view());
        assertEquals(title, created.getTitle());

        PostsFeed feed = new PostsFeed();
        feed.setListingType(new ListingTypeOption(ListingType.Local));
        feed.setSortType(new SortOption(SortType.New));
        List<SubmissionModel> posts = feed.loadSync();
        assertEquals(title, posts.get(0).getTitle());
        assertEquals("alice", posts.get(0).getAuthor());
        assertTrue(posts.size() > 1);
    }
}
