/*
 * Runs the app's API client under Robolectric against the server each test names. Each test starts
 * the app host first, then goes through LemmyApi's service calls, either blocking with execute or
 * by callback with enqueue, and through PostsFeed's synchronous loads. The first test gives the
 * shared instance a server and token before the authenticated calls. The second builds its own
 * clients with create. The third reads anonymously and compares two short pages with one longer
 * page of the same sort.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.CreatePost;
import com.melvevo.lemmy.datatypes.Login;
import com.melvevo.lemmy.datatypes.LoginResponse;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.listing.PostsFeed;
import app.util.AppUtils;
import app.util.ListingTypeOption;
import app.util.SortOption;

/** The app's Lemmy client logs in, creates a post and finds it in the newest posts. */
@RunWith(RobolectricTestRunner.class)
public class LemmyApiTest {

    @Test
    public void logsInCreatesPostAndReadsItBack() throws Exception {
        AppHost.start();
        LemmyApi api = LemmyApi.getInstance();
        // The token from the login answer is handed to setServer together with the host, so the
        // calls after it go out as this account on that server.
        String jwt = LemmyApi.execute(api.getService().login(new Login("alice", "alice-password"))).getJwt();
        api.setServer("lemmy.world", jwt);

        // The community is looked up by name only to get its numeric id, which CreatePost needs.
        int communityId = LemmyApi.execute(api.getService().getCommunity(Collections.singletonMap("name", "technology")))
                .getCommunity_view().getCommunity().getId();
        // nanoTime makes the title differ per run, so the newest-post check below can't match a
        // post left by an earlier run.
        String title = "LemmyApiTest " + System.nanoTime();
        CreatePost post = new CreatePost();
        post.setName(title);
        post.setCommunity_id(communityId);
        post.setBody("body");
        // The answer is turned into the app's SubmissionModel, so the title check also covers that
        // conversion.
        SubmissionModel created = SubmissionModel.fromPostView(LemmyApi.execute(api.getService().createPost(post)).getPost_view());
        assertEquals(title, created.getTitle());

        PostsFeed feed = new PostsFeed();
        feed.setListingType(new ListingTypeOption(ListingType.Local));
        feed.setSortType(new SortOption(SortType.New));
        // Local sorted New puts the post just made first, as long as no other post lands on the
        // server in between.
        List<SubmissionModel> posts = feed.loadSync();
        assertEquals(title, posts.get(0).getTitle());
        assertEquals("alice", posts.get(0).getAuthor());
        assertTrue(posts.size() > 1);
    }

    /** An error answer keeps its HTTP code and the server's text; a transport failure shows only its message. */
    @Test
    public void errorAnswersAndFailuresReachCallersAsLemmyExceptions() throws Exception {
        AppHost.start();
        LemmyApi api = LemmyApi.create("lemmy.world", null);
        try {
            LemmyApi.execute(api.getService().login(new Login("alice", "wrong-password")));
            fail();
        } catch (LemmyException e) {
            // The exception keeps the server's text alone, while AppUtils puts the HTTP status in
            // front: status 400 with "incorrect login" gives "400 incorrect login".
            assertEquals("incorrect login", e.getErrorMessage());
            assertEquals("400 incorrect login", AppUtils.getErrorMessage(e));
        }

        // The same answer through enqueue reaches onError only.
        List<Object> results = new ArrayList<>();
        // Both branches add to the same list, so a list with exactly one entry shows that
        // onSuccess did not also run.
        LemmyApi.enqueue(api.getService().login(new Login("bob", "wrong-password")), new LemmyApi.ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                results.add(result);
            }

            @Override
            public void onError(LemmyException error) {
                results.add(error.toString());
            }
        });
        AppHost.settle(2000);
        // The exception's toString gives the same status-and-text form as
        // AppUtils.getErrorMessage.
        assertEquals(Collections.singletonList("400 incorrect login"), results);

        try {
            // A host in the reserved .invalid domain can't resolve, so no HTTP answer comes back
            // and the exception carries the transport error as its cause.
            LemmyApi.execute(LemmyApi.create("unknown.invalid", null).getService().login(new Login("alice", "alice-password")));
            fail();
        } catch (LemmyException e) {
            assertNotNull(e.getCause().getMessage());
            // With no HTTP answer there is no status, so the shown message is the cause's message
            // alone.
            assertEquals(e.getCause().getMessage(), AppUtils.getErrorMessage(e));
        }
    }

    /** Paging: each next page continues after the last item, as one longer page would. */
    @Test
    public void nextPageContinuesFromTheServersCursor() throws Exception {
        AppHost.start();
        LemmyApi.getInstance().setServer("lemmy.world", null);
        // The Old sort keeps the order steady while new posts arrive, so the short pages and the
        // longer page list the same posts.
        PostsFeed feed = oldestFirst(2);
        List<SubmissionModel> pages = new ArrayList<>(feed.loadSync());
        // nextPage moves the feed past the first page, so this second load should return the third
        // and fourth posts.
        feed.nextPage();
        pages.addAll(feed.loadSync());

        List<SubmissionModel> whole = oldestFirst(4).loadSync();
        assertEquals(4, pages.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(whole.get(i).getId(), pages.get(i).getId());
        }
        // This rules out a nextPage that loaded the first page again, since then positions 0 and 2
        // would hold the same post.
        assertFalse(pages.get(0).getId().equals(pages.get(2).getId()));
    }

    private static PostsFeed oldestFirst(int limit) {
        PostsFeed feed = new PostsFeed();
        feed.setListingType(new ListingTypeOption(ListingType.All));
        feed.setSortType(new SortOption(SortType.Old));
        feed.setLimit(limit);
        return feed;
    }
}
