package com.melvevo.reddit.ui.submissions.subreddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

import app.account.AccountDataManager;
import app.data.ModelStore;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.aa.Galnonia;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import viewmodel.MultiredditViewModel;

/** J18: a PieFed account's feeds are synced into its subscriptions, and opening one shows its communities and posts. */
@RunWith(RobolectricTestRunner.class)
public class SubredditActivityTest {

    @Test
    public void syncedFeedOpensWithItsCommunitiesAndPosts() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password", "piefed.social");
        AccountDataManager.peekInstance().syncSubscriptions();
        Galnonia everything = null;
        for (Galnonia galnonia : ModelStore.getMultireddits(AccountDataManager.peekInstance().getCurrentUser())) {
            if ("everything".equals(galnonia.name)) everything = galnonia;
        }
        assertNotNull(everything);

        // The drawer's subscription entry opens the feed with the launcher's intent.
        Activity drawer = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSubredditActivity(drawer, SubscriptionViewModel.fromSubscription(everything));
        SubredditActivity feed = Robolectric.buildActivity(SubredditActivity.class, shadowOf(drawer).getNextStartedActivity())
                .create().start().resume().get();
        MultiredditViewModel communities = new ViewModelProvider(feed).get(MultiredditViewModel.class);
        TestAccounts.await(() -> communities.getSubreddits().getValue() != null && !feed.submissions.isEmpty());

        List<String> names = new ArrayList<>();
        for (SubredditModel community : communities.getSubreddits().getValue()) names.add(community.getName());
        assertEquals(Set.of("technology", "pics"), new HashSet<>(names));
        assertFalse(feed.submissions.isEmpty());
        for (SubmissionModel post : feed.submissions) assertTrue(names.contains(post.getCommunityName()));
    }
}
