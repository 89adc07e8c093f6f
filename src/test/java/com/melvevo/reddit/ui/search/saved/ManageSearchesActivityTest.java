/*
 * Drives the saved-searches screen through one search's whole life, checking both the drawn list
 * and the rows Room stores after each step. The screen is opened the way the app opens it:
 * ActivityLauncher starts it from a bare caller activity, and that started intent is replayed to
 * build the real screen. Adding, renaming and deleting each end in a dialog. save() presses that
 * dialog's positive button and settles before any state is read.
 */
package com.melvevo.reddit.ui.search.saved;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.room.AppDatabase;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import savedsearch.Multireddit2;

/** A saved search is added from the dialog, renamed through its row's edit button, and deleted from its row's menu once confirmed, in Room's search table. */
@RunWith(RobolectricTestRunner.class)
public class ManageSearchesActivityTest {

    @Test
    public void saveEditDelete() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller only records the intent ActivityLauncher starts; the next statement takes
        // that intent from it.
        ActivityLauncher.openManageSearches(caller);
        ManageSearchesActivity activity = Robolectric.buildActivity(ManageSearchesActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        LiveData<List<Multireddit2>> stored = AppDatabase.getInstance(activity).searchDao().getAll();
        // Room's LiveData only queries while it has an active observer, so this empty
        // forever-observer is what keeps stored.getValue() filled and current for the assertions
        // below.
        stored.observeForever(searches -> { });

        activity.findViewById(R.id.add_fab).performClick();
        // The query is typed after the add button opens the dialog, and no name is set, so the
        // asserts that follow require the stored name to default to the query.
        activity.searchOptions.setQueryText("t7 terminal");
        save();
        assertEquals(1, list.getAdapter().getItemCount());
        Multireddit2 saved = stored.getValue().get(0);
        assertEquals("t7 terminal", saved.query);
        assertEquals("t7 terminal", saved.name);
        // The default search period (index 5) is all time, not the past hour.
        assertEquals("all", saved.period);

        Drawn.row(list, "t7 terminal").findViewById(R.id.edit_btn).performClick();
        activity.searchOptions.setSearchName("t7 renamed");
        save();
        assertEquals(1, stored.getValue().size());
        // The same id after the rename shows the edit updated the existing row instead of
        // inserting a second one.
        assertEquals(saved.id, stored.getValue().get(0).id);
        assertEquals("t7 renamed", stored.getValue().get(0).name);

        Drawn.row(list, "t7 renamed").findViewById(R.id.menu_btn).performClick();
        Drawn.pick(activity.getString(R.string.delete));
        Drawn.confirm(activity.getString(R.string.delete));
        // The delete goes through a menu pick and then a confirm dialog, and both the list and the
        // stored rows are read only after this settle.
        AppHost.settle(500);
        assertEquals(0, stored.getValue().size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static void save() throws Exception {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Both the adapter and the stored LiveData change after the click, so every caller reads
        // state only once this settle has run.
        AppHost.settle(500);
    }
}
