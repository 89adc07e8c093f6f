package com.melvevo.reddit.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;

import com.melvevo.lemmy.ui.search.SearchActivity;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import search.SearchItem;

/** J61: a search run from the hub opens the search screen and is kept in history, which the hub shows next time. */
@RunWith(RobolectricTestRunner.class)
public class SearchGenericActivityTest {

    @Test
    public void searchIsSavedAndShownInHistory() throws Exception {
        AppHost.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSearch(caller, "t7 terminal");
        // Not made visible: its rows (SubredditCustomView) need AppConstants (known blocker).
        SearchGenericActivity hub = Robolectric.buildActivity(SearchGenericActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).create().start().resume().get();
        AppHost.settle(500);

        // The first option searches for the typed words; a row's tap calls onOptionClicked.
        SearchItem option = find(hub, 0);
        assertNotNull(option);
        hub.onOptionClicked(option);
        Intent search = Shadows.shadowOf(hub).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("t7 terminal", search.getStringExtra(SearchManager.QUERY));

        ActivityLauncher.openSearch(caller, null);
        SearchGenericActivity next = Robolectric.buildActivity(SearchGenericActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).create().start().resume().get();
        AppHost.settle(500);
        int header = next.items.indexOf(find(next, 7));
        assertTrue(header >= 0);
        assertEquals("t7 terminal", next.items.get(header + 1).getText());
    }

    private static SearchItem find(SearchGenericActivity activity, int type) {
        for (SearchItem item : activity.items) {
            if (item.getType() == type) return item;
        }
        return null;
    }
}
