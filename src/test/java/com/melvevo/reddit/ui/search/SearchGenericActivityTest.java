/*
 * Drives SearchGenericActivity, the search hub, as ActivityLauncher.openSearch opens it, with or
 * without typed words. The hub's items list mixes option rows and a history section: an item of
 * type 7 heads the history, and the type-0 items after it are the saved searches, newest first.
 * The first test taps the hub's search row and follows the intent for SearchActivity. The second
 * feeds searches straight through onOptionClicked and reads history from a newly opened hub each
 * time, so what is checked is what was kept.
 */
package com.melvevo.reddit.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;

import com.melvevo.lemmy.ui.search.SearchActivity;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.settings.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

import search.SearchItem;

/** A search run from the hub opens the search screen and is kept in history, which the hub shows next time. */
@RunWith(RobolectricTestRunner.class)
public class SearchGenericActivityTest {

    @Test
    public void searchIsSavedAndShownInHistory() throws Exception {
        AppHost.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSearch(caller, "t7 terminal");
        SearchGenericActivity hub = Robolectric.buildActivity(SearchGenericActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        // Gives the hub time to fill its list before it is read.
        AppHost.settle(500);

        // The first option's row searches for the typed words.
        assertNotNull(find(hub, 0));
        // The row label repeats the typed words after the option text.
        Drawn.tapRow(hub.findViewById(R.id.reddit_list), "Search for t7 terminal");
        Intent search = Shadows.shadowOf(hub).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("t7 terminal", search.getStringExtra(SearchManager.QUERY));

        // A null query opens an empty hub, where the history section is expected.
        ActivityLauncher.openSearch(caller, null);
        SearchGenericActivity next = Robolectric.buildActivity(SearchGenericActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        AppHost.settle(500);
        int header = next.items.indexOf(find(next, 7));
        assertTrue(header >= 0);
        // The entry right after the type-7 header is the newest search.
        assertEquals("t7 terminal", next.items.get(header + 1).getText());
        assertNotNull(Drawn.text(next.findViewById(R.id.reddit_list), "t7 terminal"));
    }

    /** History keeps a repeated search once, newest first, at most ten entries; with the setting off nothing is saved or shown. */
    @Test
    public void historyDropsDuplicatesKeepsTenAndObeysTheSetting() throws Exception {
        AppHost.start();
        // Twelve distinct searches overflow the ten-entry cap, so the two oldest, h0 and h1, drop
        // out and the list runs h11 down to h2.
        for (int i = 0; i < 12; i++) {
            hub(null).onOptionClicked(new SearchItem(0, "p11 h" + i));
        }
        // Repeating h5 moves it to the front instead of adding a copy; the list stays at ten, now
        // h5, h11, h10, h9, h8, h7, h6, h4, h3, h2.
        hub(null).onOptionClicked(new SearchItem(0, "p11 h5"));
        List<String> history = history(hub(null));
        assertEquals(10, history.size());
        assertEquals("p11 h5", history.get(0));
        assertEquals("p11 h11", history.get(1));
        // Equal first and last index means h5 appears only once.
        assertEquals(history.indexOf("p11 h5"), history.lastIndexOf("p11 h5"));
        assertTrue(!history.contains("p11 h0") && !history.contains("p11 h1") && history.contains("p11 h3"));

        // With saving off the new search is not stored and no history shows; turning it back on
        // brings the earlier list back, so switching it off hides entries rather than deleting
        // them.
        SettingsUtils.getInstance().getPreferences().edit().putBoolean("pref_search_history_save", false).commit();
        hub(null).onOptionClicked(new SearchItem(0, "p11 off"));
        assertTrue(history(hub(null)).isEmpty());
        SettingsUtils.getInstance().getPreferences().edit().putBoolean("pref_search_history_save", true).commit();
        assertEquals("p11 h5", history(hub(null)).get(0));
    }

    private static SearchGenericActivity hub(String query) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSearch(caller, query);
        SearchGenericActivity hub = Robolectric.buildActivity(SearchGenericActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).create().start().resume().get();
        AppHost.settle(200);
        return hub;
    }

    private static List<String> history(SearchGenericActivity hub) {
        List<String> texts = new ArrayList<>();
        int header = hub.items.indexOf(find(hub, 7));
        // Collection stops at the first item that is not type 0, and yields nothing when there is
        // no header, since header is then -1.
        for (int i = header + 1; header >= 0 && i < hub.items.size() && hub.items.get(i).getType() == 0; i++) {
            texts.add(hub.items.get(i).getText());
        }
        return texts;
    }

    private static SearchItem find(SearchGenericActivity activity, int type) {
        for (SearchItem item : activity.items) {
            if (item.getType() == type) return item;
        }
        // Null when no item has the type; callers' indexOf then gives -1.
        return null;
    }
}
