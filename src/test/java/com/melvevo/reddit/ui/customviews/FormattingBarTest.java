package com.melvevo.reddit.ui.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The formatting bar wraps the selection (spoiler fences, ~sub~ vs ~~strike~~), puts a bare cursor between the markers, a link made from a selection replaces it, and the link dialog's fields are labelled by what they take. */
@RunWith(RobolectricTestRunner.class)
public class FormattingBarTest {

    @Test
    public void wrapsSelectionAndBuildsLinks() throws Exception {
        AppHost.start();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FormattingBar bar = new FormattingBar(activity, null);
        EditText edit = new EditText(activity);
        bar.setEditText(edit);

        edit.setText("x abc y");
        edit.setSelection(2, 5);
        click(bar, R.id.fb_btn_spoiler);
        assertEquals("x ::: spoiler spoiler\nabc\n::: y", edit.getText().toString());

        edit.setText("H2O");
        edit.setSelection(1, 2);
        click(bar, R.id.fb_btn_subscript);
        assertEquals("H~2~O", edit.getText().toString());
        edit.setSelection(0, 5);
        click(bar, R.id.fb_btn_strikethrough);
        assertEquals("~~H~2~O~~", edit.getText().toString());

        // No selection: the markers go in at the cursor, which stays between them.
        edit.setText("ab");
        edit.setSelection(2);
        click(bar, R.id.fb_btn_italic);
        edit.getText().insert(edit.getSelectionStart(), "c");
        assertEquals("ab*c*", edit.getText().toString());

        // Link: the selection fills the dialog's text and is replaced by the link, not repeated.
        edit.setText("see docs now");
        edit.setSelection(4, 8);
        click(bar, R.id.fb_btn_link);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Link text", label(dialog, R.id.formatting_bar_link_text));
        assertEquals("URL", label(dialog, R.id.formatting_bar_url_text));
        ((EditText) dialog.getCustomView().findViewById(2131362233)).setText("https://lemmy.world/docs");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("see [docs](https://lemmy.world/docs) now", edit.getText().toString());

        // The same link from a selection dragged backwards (start after end).
        edit.setText("see docs now");
        edit.setSelection(8, 4);
        click(bar, R.id.fb_btn_link);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(2131362233)).setText("https://lemmy.world/docs");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("see [docs](https://lemmy.world/docs) now", edit.getText().toString());

        // The image form's dialog after an upload: its text field takes the image's description.
        bar.showImageDialog("https://lemmy.world/cat.png");
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Image description", label(dialog, R.id.formatting_bar_link_text));
        assertEquals("URL", label(dialog, R.id.formatting_bar_url_text));
    }

    /** The label the dialog draws over the field: its TextInputLayout's hint. */
    private static String label(MaterialDialog dialog, int field) {
        View view = dialog.getCustomView().findViewById(field);
        while (!(view instanceof TextInputLayout)) view = (View) view.getParent();
        return String.valueOf(((TextInputLayout) view).getHint());
    }

    /** ButterKnife's listeners take one click per main-loop turn. */
    private static void click(FormattingBar bar, int id) {
        bar.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
