/*
 * Checks colour editing for comment indent levels in IndentActivity. The pick helper clicks the
 * third indent view, idles the looper so the ColorChooserDialog is added, finds it among the
 * activity's fragments and passes the colour to the activity's onColorSelection callback, as the
 * dialog would. Only the save menu item writes to the pattern read with getCommentColors. Leaving
 * by home first shows a confirmation dialog.
 */
package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.settings.SettingsUtils;

/** A colour picked for an indent level is saved to the comment colour pattern only by the save action. */
@RunWith(RobolectricTestRunner.class)
public class IndentActivityTest {

    @Test
    public void pickedIndentColourIsSaved() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openIndentActivity(caller);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        IndentActivity activity = Robolectric.buildActivity(IndentActivity.class, intent).setup().visible().get();

        pick(activity, 0xFF123456);
        // A pick on indentViews[2] shows up at index 3 of getCommentColors. Before saving, that
        // slot still holds the old colour.
        assertNotEquals(0xFF123456, SettingsUtils.getInstance().getCommentColors(activity)[3]);

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(0xFF123456, SettingsUtils.getInstance().getCommentColors(activity)[3]);
        // Saving also closes the screen.
        assertTrue(activity.isFinishing());
    }

    /** Leaving by the home button asks first; accepting leaves the saved colours as they were. */
    @Test
    public void leavingAsksAndDiscardsThePick() {
        IndentActivity activity = Robolectric.buildActivity(IndentActivity.class).setup().visible().get();
        int saved = SettingsUtils.getInstance().getCommentColors(activity)[3];
        // XOR with 0x00FFFFFF flips every RGB bit and keeps alpha, so the pick always differs from
        // the saved colour. For example, 0xFF123456 becomes 0xFFEDCBA9.
        pick(activity, saved ^ 0x00FFFFFF);
        Shadows.shadowOf(activity).clickMenuItem(android.R.id.home);
        // Home does not finish the screen at once; the confirm dialog must be accepted first.
        assertFalse(activity.isFinishing());
        Drawn.confirm(activity.getString(R.string.dialog_yes));
        assertTrue(activity.isFinishing());
        // Accepting discards the pick, so index 3 still holds the colour read before it.
        assertEquals(saved, SettingsUtils.getInstance().getCommentColors(activity)[3]);
    }

    /** Picks a colour for the third indent level in the colour chooser its view opens. */
    private static void pick(IndentActivity activity, int color) {
        // Clicking the view opens the chooser. Idling the looper lets the fragment transaction
        // commit, so the dialog can be found.
        activity.indentViews[2].performClick();
        ShadowLooper.idleMainLooper();
        ColorChooserDialog picker = null;
        // The loop keeps the last ColorChooserDialog among the fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ColorChooserDialog) {
                picker = (ColorChooserDialog) f;
            }
        }
        activity.onColorSelection(picker, color);
    }
}
