package com.melvevo.lemmy.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.SearchResponse;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** J62: the search screen's tabs list the server's matching posts, communities, people and comments. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void tabsShowServerResults() throws Exception {
        AppHost.start();
        LemmyApi.getInstance().setServer("lemmy.world", null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSearch(caller, "technology", "Posts");
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppHost.settle(2000);

        assertEquals(server("technology").getPosts().size(), tab(activity, SubmissionSearchFragment.class));
        assertEquals(server("technology").getCommunities().size(), tab(activity, SubredditSearchFragment.class));

        // Typing a new query searches once the text rests; the other tabs load when opened.
        ((EditText) activity.findViewById(R.id.searchview)).setText("bob");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        activity.tabs.selectTab(activity.tabs.getTabAt(3));
        AppHost.settle(2000);

        SearchResponse bob = server("bob");
        assertTrue(bob.getComments().size() > 0);
        assertEquals(bob.getUsers().size(), tab(activity, PersonSearchFragment.class));
        assertEquals(bob.getComments().size(), tab(activity, CommentSearchFragment.class));
    }

    private static SearchResponse server(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("q", query);
        return LemmyApi.execute(LemmyApi.getInstance().getService().search(params));
    }

    private static int tab(SearchActivity activity, Class<? extends SearchFragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return ((SearchFragment) f).adapter.getItemCount();
        }
        return -1;
    }
}
