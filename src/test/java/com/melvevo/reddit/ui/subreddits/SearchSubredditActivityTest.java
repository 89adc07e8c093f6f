/*
 * Drives the community search screen as a picker would: a plain caller activity asks
 * SubredditPickerLauncher to start the search, and the intent that call records is replayed into
 * SearchSubredditActivity. The first test counts the drawn rows against a direct search of the
 * same server, then taps the first match and expects the screen to finish with that community as
 * the RESULT_OK extra "subreddit". The second creates twenty-three communities sharing a fresh
 * prefix, so the first page shows twenty and one load-more call must bring the list to exactly
 * twenty-three. Both tests need a reachable server.
 */
package com.melvevo.reddit.ui.subreddits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import api.LemmyApi;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.customviews.SubredditPickerLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;

import java.util.HashMap;

import java.util.List;
import java.util.Map;

/**
 * Searching for a community lists, drawn, the server's matches, and tapping one returns it to the caller. Nothing
 * in the app starts this screen (SubredditPickerLauncher.searchSubreddit and ActivityLauncher.openSubredditSearch have
 * no callers), so the test starts it through the launcher a picker would use.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSubredditActivityTest {

    @Test
    public void pickReturnsTheTappedCommunity() throws Exception {
        AppHost.start();
        // The server is set before the screen starts, so the screen's search and the direct search
        // below query the same server and their counts can be compared.
        LemmyApi.getInstance().setServer("lemmy.world", null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SubredditPickerLauncher.searchSubreddit(caller, "pics");
        ShadowActivity.IntentForResult started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        ActivityController<SearchSubredditActivity> controller = Robolectric.buildActivity(SearchSubredditActivity.class, started.intent);
        // A built controller does not know who started it for a result. Setting the caller here
        // gives the screen the calling activity a real result-based start would have, before setup
        // runs its lifecycle.
        Shadows.shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        SearchSubredditActivity activity = controller.setup().visible().get();
        // The count below is read only after this pause, so it assumes the screen's search has
        // come back and been drawn by then.
        AppHost.settle(2000);

        // The same query, "pics" among communities only, sent straight through the API service,
        // gives the expected list independently of the screen.
        Map<String, String> params = new HashMap<>();
        params.put("q", "pics");
        params.put("type_", "Communities");
        List<SubredditModel> found = SubredditModel.fromCommunityViews(
                LemmyApi.execute(LemmyApi.getInstance().getService().search(params)).getCommunities());
        assertTrue(found.size() > 0);
        // Equal counts mean one row per community the server returned, with none dropped or
        // repeated.
        assertEquals(found.size(), activity.mRecyclerView.getAdapter().getItemCount());

        Drawn.tapRow(activity.mRecyclerView, found.get(0).getTitle());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        SubredditModel picked = Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("subreddit");
        // Names are compared because the picked model comes back through a parcel as a different
        // object.
        assertEquals(found.get(0).getName(), picked.getName());
    }

    /** Scrolling to the end loads the next page of matches after the first twenty (the rest, not the first page again). */
    @Test
    public void endlessScrollLoadsTheNextPage() throws Exception {
        AppHost.start();
        // A fresh prefix per run, so earlier runs' communities don't match. For example, millis
        // ending in 123456789 give 123456789 in base 36, "21i3v9", so the stamp is "p11pg21i3v9".
        String stamp = "p11pg" + Long.toString(System.currentTimeMillis() % 1000000000L, 36);
        String alice = TestAccounts.token("alice", "alice-password");
        // Twenty-three is one full page of twenty plus three, so a correct second page gives 23, a
        // repeated first page 40, and no load 20.
        for (int i = 0; i < 23; i++) {
            // Communities are created with a direct authorized POST to the test host, outside the
            // app, and each must succeed or the later counts mean nothing.
            try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url("https://" + TestAccounts.HOST + "/api/v3/community").header("Authorization", "Bearer " + alice)
                    .post(okhttp3.RequestBody.create("{\"name\":\"" + stamp + "_" + i + "\"}", okhttp3.MediaType.get("application/json"))).build()).execute()) {
                assertTrue(response.isSuccessful());
            }
        }
        LemmyApi.getInstance().setServer("lemmy.world", null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SubredditPickerLauncher.searchSubreddit(caller, stamp);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        SearchSubredditActivity activity = Robolectric.buildActivity(SearchSubredditActivity.class, started.intent).setup().get();
        // Waits until the first page has arrived; no calling activity is set here because only the
        // list is checked.
        TestAccounts.await(() -> activity.mRecyclerView.getAdapter() != null && activity.mRecyclerView.getAdapter().getItemCount() > 0);
        assertEquals(20, activity.mRecyclerView.getAdapter().getItemCount());

        // Calls the scroll listener's load-more hook directly instead of scrolling, passing page 2
        // and the twenty rows already shown.
        activity.scrollListener.onLoadMore(2, 20, activity.mRecyclerView);
        TestAccounts.await(() -> activity.mRecyclerView.getAdapter().getItemCount() > 20);
        assertEquals(23, activity.mRecyclerView.getAdapter().getItemCount());
    }
}
