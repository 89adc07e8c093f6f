/*
 * Checks two moderation dialogs shown on a bare Activity. ContributionDialog's listener receives
 * the reason, the days and the checkbox state when the positive button is pressed.
 * DistinguishDialogHelper's listener receives the status of the row tapped. Both listeners write
 * into an Object array that the asserts read afterwards, because a lambda can change array
 * elements but not local variables.
 */
package com.melvevo.reddit.ui.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.dean.jraw.models.DistinguishedStatus;

/** The ban dialog's days field takes digits only, so typed days, reason and the remove-content box reach the ban. */
@RunWith(RobolectricTestRunner.class)
public class ContributionDialogTest {

    @Test
    public void daysFieldTakesOnlyDigits() throws Exception {
        AppHost.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slots 0, 1 and 2 receive the reason, days and removeAll, in the order the listener gets
        // them.
        Object[] got = new Object[3];
        new ContributionDialog(activity, SubmissionModel.fromPostView(TestAccounts.post(1)), (c, reason, days, removeAll) -> {
            got[0] = reason;
            got[1] = days;
            got[2] = removeAll;
        }).show();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();

        EditText daysField = dialog.getCustomView().findViewById(R.id.contribution_amount);
        // Real down and up key events, rather than setText, let the field's own key handling
        // decide what is kept: 1, W, 4 must leave "14", and the listener must get the int 14.
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_4}) {
            daysField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            daysField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        ((EditText) dialog.getCustomView().findViewById(R.id.contribution_note)).setText("spam");
        ((CheckBox) dialog.getCustomView().findViewById(R.id.contribution_anonymous)).setChecked(true);
        // Pressing the positive button is what hands the field values to the listener; before it,
        // got stays all null.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals("14", daysField.getText().toString());
        assertEquals("spam", got[0]);
        assertEquals(14, got[1]);
        assertTrue((Boolean) got[2]);
    }

    @Test
    public void distinguishChoicesPassTheStatusTheirLabelsName() throws Exception {
        AppHost.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        Object[] got = new Object[1];
        // A fresh dialog is shown for each label and its row is found by drawn text.
        // "Undistinguish" must give NORMAL and "As moderator" must give MODERATOR; the label
        // doubles as the assert message.
        for (String label : new String[]{"Undistinguish", "As moderator"}) {
            new DistinguishDialogHelper(activity, SubmissionModel.fromPostView(TestAccounts.post(1)), (c, status, sticky) -> got[0] = status).show();
            Drawn.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), label).performClick();
            assertEquals(label, label.equals("Undistinguish") ? DistinguishedStatus.NORMAL : DistinguishedStatus.MODERATOR, got[0]);
        }
    }
}
