/*
 * Signs in as alice, reads post 4's votes from the server, then opens the home feed, finds post
 * 4's row by title and uses its overflow menu to reach the votes screen. The captured intent is
 * launched as VotesActivity, and every voter must have a drawn row. Tapping bob's row must start
 * UserActivity with a PersonModel extra named bob.
 */
package com.melvevo.lemmy.ui.votes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.lemmy.datatypes.VoteView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.comments.CommentsScreen;
import com.melvevo.reddit.ui.profile.UserActivity;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import api.LemmyApi;

/**
 * From a post row's View votes in the feed, the admin sees a drawn row for each voter on the post (seed: bob
 * downvoted post 4 in pics, which alice follows); a row opens the voter's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class VotesActivityTest {

    @Test
    public void drawsVotersOfAPostAndOpensOne() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        // The expected voters come from the server before any screen is built, using alice's
        // session.
        List<VoteView> votes = LemmyApi.execute(LemmyApi.getInstance().getService().listPostLikes(Collections.singletonMap("post_id", "4"))).getPost_likes();
        assertTrue(votes.size() > 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestAccounts.await(() -> CommentsScreen.list(home) != null);
        CommentsScreen.row(CommentsScreen.list(home), TestAccounts.post(4).getPost().getName()).findViewById(R.id.overFlowButton).performClick();
        // The next started activity must be VotesActivity, so the menu entry picked here is the
        // one that opens it.
        CommentsScreen.choose(745353);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(VotesActivity.class.getName(), opened.getComponent().getClassName());
        VotesActivity activity = Robolectric.buildActivity(VotesActivity.class, opened).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // getChildCount counts laid-out rows, so this holds once every voter's row is drawn on
        // screen.
        TestAccounts.await(() -> list.getChildCount() == votes.size());
        assertEquals(votes.size(), list.getChildCount());
        for (VoteView vote : votes) {
            // The voter's name is the failure message, so a missing row names its voter.
            assertNotNull(vote.getCreator().getName(), Drawn.row(list, vote.getCreator().getName()));
        }

        Drawn.row(list, "bob").performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("bob", ((PersonModel) profile.getParcelableExtra("person")).getName());
    }
}
