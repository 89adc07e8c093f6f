package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;

import android.text.Html;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The login screen's Help shows what to enter, whole. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void helpShowsItsWholeMessage() {
        // Created only: its onResume registers with EventBus, which refuses it (it has no @Subscribe method).
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_help);
        MaterialDialog help = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Signing in", help.getTitleView().getText().toString());
        assertEquals(Html.fromHtml(activity.getString(R.string.loginDialogMessage)).toString().trim(), ((TextView) help.getCustomView()).getText().toString());
    }
}
