/*
 * Seeds one subscription's saved view mode and saved sort through a settings-backup import, then
 * opens the saved-views and saved-sorts screens from the intents ActivityLauncher records and taps
 * the first row of each. After the first tap the subscription falls back to the global view mode;
 * after the second it has no sort of its own. The list helpers search the window for the
 * RecyclerView and lay it out by hand so the first row's holder exists.
 */
package com.melvevo.reddit.ui.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsUtils;
import app.util.MenuOptionMapper;
import app.util.ViewPerSubscription;

import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Views and sorts saved per subscription (from a settings backup) are listed, and a tap forgets one. */
@RunWith(RobolectricTestRunner.class)
public class SavedViewsActivityTest {

    @Test
    public void savedViewsAndSortsAreListedAndRemoved() throws Exception {
        // The key is in the form parseModel reads, and it is also the text the row must show.
        String key = "t1pics@lemmy.world";
        SubscriptionViewModel pics = ViewPerSubscription.getInstance().parseModel(key);
        SettingsUtils.getInstance().importSettings(RuntimeEnvironment.getApplication(),
                "{\"saved_views\":[{\"sub\":\"" + key + "\",\"view\":2}],\"saved_sort\":[{\"sub\":\"" + key + "\",\"sort\":2}]}");
        // Confirms the import took effect, so the later equality with the default can't pass just
        // because nothing was ever saved.
        assertEquals(2, ViewPerSubscription.getInstance().getViewMode(pics));

        tapFirstRow(open(ActivityLauncher::openSavedViews, SavedViewsActivity.class), key);
        // Once forgotten, the lookup returns the global default view mode.
        assertEquals(SettingsUtils.getInstance().getViewModeInt(), ViewPerSubscription.getInstance().getViewMode(pics));

        tapFirstRow(open(ActivityLauncher::openSavedSorts, SavedSortsActivity.class), key);
        assertNull(MenuOptionMapper.getInstance().getSortForSubscription(pics));
    }

    /**
     * Lets launcher methods that take only a Context, such as openSavedViews, be passed as method
     * references.
     */
    private interface Opener {
        void open(android.content.Context context);
    }

    /** Starts the screen with the intent the settings screen's entry builds. */
    private static Activity open(Opener opener, Class<? extends Activity> type) {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        opener.open(settings);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The screen is built from the intent the launcher recorded, so it gets the same extras as
        // a real start.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tapFirstRow(Activity screen, String key) {
        RecyclerView list = findList(screen.getWindow().getDecorView());
        // Passing 0 for both specs measures without limits; the fixed layout that follows makes
        // the list bind rows, without which the holder for position 0 would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(key, ((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString());
        row.itemView.performClick();
    }

    /**
     * Depth-first search that returns the first RecyclerView under the view, or null when there is
     * none.
     */
    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
