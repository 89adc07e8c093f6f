package com.melvevo.reddit.ui.submissions.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.PostView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.search.SubmissionSearchFragment;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.search2.SearchViewModel;
import app.settings.SettingsUtils;

import androidx.lifecycle.ViewModelProvider;

import com.melvevo.lemmy.datatypes.enums.SortType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J63: searching posts inside a community lists only that community's matching posts. */
@RunWith(RobolectricTestRunner.class)
public class SearchSubmissionsActivityTest {

    @Test
    public void listsMatchesInTheCommunity() throws Exception {
        AppHost.start();
        LemmyApi.getInstance().setServer("lemmy.world", null);
        int pics = TestAccounts.community("pics").getCommunity().getId();
        Map<String, String> params = new HashMap<>();
        params.put("q", "a");
        params.put("type_", "Posts");
        int everywhere = LemmyApi.execute(LemmyApi.getInstance().getService().search(params)).getPosts().size();
        params.put("community_id", "" + pics);
        List<PostView> expected = LemmyApi.execute(LemmyApi.getInstance().getService().search(params)).getPosts();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.searchSubmissions(caller, " a ", new SubscriptionViewModel(pics, "pics"));
        // Not made visible: laying out post rows needs AppConstants (known blocker).
        SearchSubmissionsActivity activity = Robolectric.buildActivity(SearchSubmissionsActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).create().start().resume().get();
        AppHost.settle(2000);

        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(tab instanceof SubmissionSearchFragment);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        assertTrue(expected.size() > 0 && expected.size() < everywhere);
        assertEquals(expected.size(), list.getAdapter().getItemCount());
    }

    /** The search's sort and period become the post sort: top takes the period, comments and new map directly, and a search opened without them takes the search settings. */
    @Test
    public void mapsTheSearchSortAndPeriod() throws Exception {
        AppHost.start();
        assertEquals(SortType.TopWeek, sortOf("top", "week"));
        assertEquals(SortType.TopAll, sortOf("relevance", "all"));
        assertEquals(SortType.MostComments, sortOf("comments", "day"));
        assertEquals(SortType.New, sortOf("new", "year"));
        SettingsUtils.getInstance().getPreferences().edit().putString("pref_default_search_sorting", "2")
                .putString("pref_default_search_period", "3").commit();
        assertEquals(SortType.TopMonth, sortOf(null, null));
    }

    private static SortType sortOf(String sort, String period) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startSubmissionSearch(caller, "p11", null, sort, period);
        SearchSubmissionsActivity activity = Robolectric.buildActivity(SearchSubmissionsActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).create().get();
        return new ViewModelProvider(activity).get(SearchViewModel.class).getSortOptions().getValue().getSortType();
    }
}
