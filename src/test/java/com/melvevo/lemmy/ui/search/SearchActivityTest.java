/*
 * Starts at the launcher activity, opens the drawer, taps Search, types a query and taps the hub's
 * "Search for technology" row to reach the tabbed search. Each tab's item count is then compared
 * with a direct search call for the same query, and tapping a post row must start
 * CommentsActivity. A second query, "bob", checks that typing searches again after the debounce
 * and that the people and comments tabs load.
 */
package com.melvevo.lemmy.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;
import com.melvevo.lemmy.datatypes.SearchResponse;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.comments.CommentsActivity;
import com.melvevo.reddit.ui.search.SearchGenericActivity;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * From the app's start: the drawer's Search opens the search hub, its "Search for" row the tabbed search, whose
 * drawn rows are the server's matching posts and open the post; the other tabs list communities, people and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void tabsShowServerResults() throws Exception {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent resolves the manifest's launcher activity, so the test
        // begins where a user would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        AppHost.settle(2000);
        ((DrawerLayout) home.findViewById(R.id.material_drawer_layout)).openDrawer(GravityCompat.START);
        // Advancing the main looper by a second lets the drawer finish opening before its row is
        // tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Drawn.tapRow(home.findViewById(R.id.material_drawer_recycler_view), "Search");
        SearchGenericActivity hub = Drawn.next(home, SearchGenericActivity.class);
        ((EditText) hub.findViewById(R.id.search_edit_text)).setText("technology");
        // Half a second lets the hub draw the "Search for technology" row for the typed text.
        AppHost.settle(500);
        Drawn.tapRow(hub.findViewById(R.id.reddit_list), "Search for technology");
        SearchActivity activity = Drawn.next(hub, SearchActivity.class);

        SearchResponse technology = server("technology");
        RecyclerView posts = list(activity, SubmissionSearchFragment.class);
        assertTrue(technology.getPosts().size() > 0);
        assertEquals(technology.getPosts().size(), posts.getAdapter().getItemCount());
        String title = technology.getPosts().get(0).getPost().getName();
        assertTrue(Drawn.text(posts, title) != null);
        // A text post's body shows once in its row.
        assertEquals(1, Drawn.count(Drawn.row(posts, "Introduce yourself below."), "Introduce yourself below."));
        // Its author and time show once, in the info line.
        View row = Drawn.row(posts, title);
        // Counts of exactly 1 and 1 show the author and the "1d" age label are each drawn once in
        // the row, not duplicated.
        assertEquals(List.of(1, 1), List.of(Drawn.count(row, "alice"), Drawn.count(row, "1d")));
        assertEquals(technology.getCommunities().size(), list(activity, SubredditSearchFragment.class).getAdapter().getItemCount());
        Drawn.tapRow(posts, title);
        Intent comments = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());

        // Typing a new query searches once the text rests; the other tabs load when opened.
        ((EditText) activity.findViewById(R.id.searchview)).setText("bob");
        // Moving the looper clock 1000 ms past the edit lets the text rest long enough for the new
        // query to be sent.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Selecting the fourth tab (index 3) makes it load; the settle gives the answer time to be
        // drawn.
        activity.tabs.selectTab(activity.tabs.getTabAt(3));
        AppHost.settle(2000);

        SearchResponse bob = server("bob");
        assertTrue(bob.getComments().size() > 0);
        assertEquals(bob.getUsers().size(), list(activity, PersonSearchFragment.class).getAdapter().getItemCount());
        assertEquals(bob.getComments().size(), list(activity, CommentSearchFragment.class).getAdapter().getItemCount());
    }

    private static SearchResponse server(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("q", query);
        return LemmyApi.execute(LemmyApi.getInstance().getService().search(params));
    }

    /**
     * Returns null when no fragment of that type is attached, which makes the caller's getAdapter
     * call throw.
     */
    private static RecyclerView list(SearchActivity activity, Class<? extends SearchFragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return ((SearchFragment) f).recyclerView;
        }
        return null;
    }
}
