package com.melvevo.lemmy.ui.votes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import api.LemmyApi;

/** J58: a moderator sees who voted on a post (seed: bob upvoted post 1 in alice's technology). */
@RunWith(RobolectricTestRunner.class)
public class VotesActivityTest {

    @Test
    public void listsVotersOfAPost() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        ActivityLauncher.openVotes(caller, true, "1");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Not made visible: the voter rows (PersonView) need AppConstants (known blocker).
        VotesActivity activity = Robolectric.buildActivity(VotesActivity.class, intent).create().start().resume().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestAccounts.await(() -> list.getAdapter().getItemCount() > 0);

        int votes = LemmyApi.execute(LemmyApi.getInstance().getService().listPostLikes(Collections.singletonMap("post_id", "1"))).getPost_likes().size();
        assertTrue(votes > 0);
        assertEquals(votes, list.getAdapter().getItemCount());
    }
}
