/*
 * Exercises the post search screen in two ways. The first test walks from the launcher through a
 * feed row to a community and its search box. It then asks the server directly for the same query,
 * with and without the community filter. The screen must show exactly the filtered count, which
 * must be nonzero and below the unfiltered count. The second test starts the search screen through
 * ActivityLauncher with a given sort and period, and reads back the SortType its SearchViewModel
 * holds.
 */
package com.melvevo.reddit.ui.submissions.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.PostView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.search.SubmissionSearchFragment;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.comments.CommentsScreen;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;
import com.melvevo.reddit.ui.submissions.subreddit.SubredditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.search2.SearchViewModel;
import app.settings.SettingsUtils;

import androidx.lifecycle.ViewModelProvider;

import com.melvevo.lemmy.datatypes.enums.SortType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * From the app's start: a feed row's community opens it, and its sidebar's search lists, drawn, only that
 * community's matching posts, with the default period (all time) taking in a post from two days ago.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSubmissionsActivityTest {

    @Test
    public void listsMatchesInTheCommunity() throws Exception {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        AppHost.settle(2000);
        Drawn.text(CommentsScreen.row(CommentsScreen.list(home), "Tiles at the station"), "Pictures").performClick();
        SubredditActivity community = Drawn.next(home, SubredditActivity.class);
        EditText search = community.findViewById(R.id.search_text);
        // The direct requests below search for "the" without the spaces, so the screen's count
        // matches only if this padded input ends up as the same search.
        search.setText(" the ");
        // Pressing the keyboard's search action is what starts SearchSubmissionsActivity from the
        // community screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchSubmissionsActivity activity = Drawn.next(community, SearchSubmissionsActivity.class);

        Map<String, String> params = new HashMap<>();
        params.put("q", "the");
        params.put("type_", "Posts");
        // The unfiltered count is used only to show, below, that the community filter narrows the
        // results.
        int everywhere = LemmyApi.execute(LemmyApi.getInstance().getService().search(params)).getPosts().size();
        params.put("community_id", "" + TestAccounts.community("pics").getCommunity().getId());
        List<PostView> expected = LemmyApi.execute(LemmyApi.getInstance().getService().search(params)).getPosts();
        // Results live in a fragment placed in the container, so the list is found through that
        // fragment's view rather than the activity's.
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(tab instanceof SubmissionSearchFragment);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Both bounds matter: zero matches would let the count comparison pass with nothing drawn,
        // and a count equal to the unfiltered one would not show the filter working.
        assertTrue(expected.size() > 0 && expected.size() < everywhere);
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        // The seed's "Tiles at the station" is fifty hours old.
        assertTrue(Drawn.text(list, "Tiles at the station") != null);
    }

    /** The search's sort and period become the post sort: top takes the period, comments and new map directly, and a search opened without them takes the search settings. */
    @Test
    public void mapsTheSearchSortAndPeriod() throws Exception {
        AppHost.start();
        // Worked cases: top with week gives TopWeek; relevance with all gives TopAll, so relevance
        // takes the top sort for its period; comments and new ignore the period they are given.
        assertEquals(SortType.TopWeek, sortOf("top", "week"));
        assertEquals(SortType.TopAll, sortOf("relevance", "all"));
        assertEquals(SortType.MostComments, sortOf("comments", "day"));
        assertEquals(SortType.New, sortOf("new", "year"));
        // commit() writes synchronously, so the values are stored before sortOf builds the next
        // screen. The stored strings are settings indices, and the assertion expects this pair to
        // yield TopMonth.
        SettingsUtils.getInstance().getPreferences().edit().putString("pref_default_search_sorting", "2")
                .putString("pref_default_search_period", "3").commit();
        assertEquals(SortType.TopMonth, sortOf(null, null));
    }

    private static SortType sortOf(String sort, String period) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startSubmissionSearch(caller, "p11", null, sort, period);
        SearchSubmissionsActivity activity = Robolectric.buildActivity(SearchSubmissionsActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).create().get();
        // ViewModelProvider on the same activity returns the instance that activity already uses,
        // so this reads the sort the screen settled on.
        return new ViewModelProvider(activity).get(SearchViewModel.class).getSortOptions().getValue().getSortType();
    }
}
