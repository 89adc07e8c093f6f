package app.viewmodel.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import api.LemmyApi;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Rules: a comment's voters load through the comment branch; refresh replaces the list and an empty next page keeps it. */
@RunWith(RobolectricTestRunner.class)
public class VoteListViewModelTest {

    @Test
    public void listsCommentVotersAndRefreshReplacesTheList() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        // seed: bob upvoted alice's reply, comment 2 in technology, which alice moderates
        int votes = LemmyApi.execute(LemmyApi.getInstance().getService().listCommentLikes(Collections.singletonMap("comment_id", "2"))).getComment_likes().size();
        assertTrue(votes > 0);
        VoteListViewModel model = new VoteListViewModel();
        model.setPage(2);
        model.searchComments(false);
        TestAccounts.await(() -> model.getVotes().getValue() != null);
        assertEquals(votes, model.getVotes().getValue().size());

        model.refresh();
        TestAccounts.await(() -> model.getVotes().getValue() != null);
        assertEquals(votes, model.getVotes().getValue().size());

        model.loadMore();
        AppHost.settle(1500);
        assertEquals(votes, model.getVotes().getValue().size());
    }
}
