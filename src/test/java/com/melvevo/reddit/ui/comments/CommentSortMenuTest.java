/*
 * Starts the comments screen for post "1" from a bare activity, takes the CommentsActivity that
 * launch started, and finds its CommentsFragment by tag. Then, for each sort name in turn, it
 * opens the sort dialog, taps the row with that name and checks that the toolbar subtitle now
 * reads the same name.
 */
package com.melvevo.reddit.ui.comments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The comments screen's sort menu: each sort it names is the one its row applies, which the toolbar then shows. */
@RunWith(RobolectricTestRunner.class)
public class CommentSortMenuTest {

    @Test
    public void eachRowAppliesTheSortItNames() throws Exception {
        AppHost.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openCommentsBySubmissionId(caller, "1");
        CommentsActivity comments = Drawn.next(caller, CommentsActivity.class);
        // The fragment is looked up under its class name as tag; if it was added under another tag
        // this is null and the loop fails on its first call.
        CommentsFragment fragment = (CommentsFragment) comments.getSupportFragmentManager().findFragmentByTag(CommentsFragment.class.getName());

        // No two consecutive names are equal, so each pass must change the subtitle away from the
        // sort the previous pass left.
        for (String sort : new String[]{"Old", "Controversial", "New", "Top", "Hot"}) {
            // The menu is opened by handing the fragment's options handler a fake item carrying
            // the action id, not through the toolbar.
            fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_feed_menu));
            AppHost.settle(300);
            // getLatestDialog returns the most recently shown dialog, so the dialog must have
            // shown first or the previous pass's dialog would be read.
            MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
            Drawn.scrollTo(Drawn.list(menu.getCustomView()), sort); // the lower sorts sit below the dialog's fold
            Drawn.tapRow(Drawn.list(menu.getCustomView()), sort);
            AppHost.settle(500);
            // The row label doubles as the expected subtitle, since the toolbar shows the sort by
            // the same words.
            assertEquals(sort, comments.getSupportActionBar().getSubtitle().toString());
        }
    }
}
