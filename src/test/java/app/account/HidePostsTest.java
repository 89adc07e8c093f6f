package app.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import api.LemmyApi;
import app.data.listing.PostsFeed;
import app.util.ReadLinkStore;

import com.melvevo.lemmy.datatypes.Login;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J12: hiding a post removes it from the signed-in user's feed on the server, unhiding brings it back; a read post is tracked locally. */
@RunWith(RobolectricTestRunner.class)
public class HidePostsTest {

    private static List<String> feedIds() throws Exception {
        List<String> ids = new ArrayList<>();
        for (SubmissionModel post : new PostsFeed().loadSync()) {
            ids.add(post.getId());
        }
        return ids;
    }

    @Test
    public void hideUnhideAndMarkRead() throws Exception {
        AppHost.start();
        String jwt = LemmyApi.execute(LemmyApi.create("lemmy.world", null).getService().login(new Login("bob", "bob-password"))).getJwt();
        LemmyApi.getInstance().setServer("lemmy.world", jwt);
        SubmissionModel post = new PostsFeed().loadSync().get(0);

        AccountDataManager.getInstance().hidePosts(Collections.singletonList(post), true);
        assertFalse(feedIds().contains(post.getId()));
        AccountDataManager.getInstance().hidePosts(Collections.singletonList(post), false);
        assertTrue(feedIds().contains(post.getId()));

        ReadLinkStore.initialize(RuntimeEnvironment.getApplication());
        ReadLinkStore.getInstance().applyState(RuntimeEnvironment.getApplication(), post, true, true, false);
        assertTrue(ReadLinkStore.getInstance().isRead(post));
    }
}
