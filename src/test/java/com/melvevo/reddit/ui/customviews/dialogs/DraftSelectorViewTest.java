/*
 * Creates a draft by leaving a reply unsent, opens a fresh editor for the same parent, and removes
 * that draft from the list dialog the draft button shows. The store is checked before and after
 * the removal, and the adapter's count must drop by one, so the drawn row and the stored draft
 * must go together. The open helper builds the intent each editor is started with.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.data.ModelStore;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.ui.compose.ReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drafts: a reply left unsent is drawn in the reply screen's drafts list; its row's remove button, once confirmed, deletes it from the store. */
@RunWith(RobolectricTestRunner.class)
public class DraftSelectorViewTest {

    @Test
    public void removesADraftFromItsRow() throws Exception {
        AppHost.start();
        User alice = TestAccounts.signIn("alice", "alice-password");
        CommentModel parent = CommentModel.fromCommentView(TestAccounts.comment(1));
        // The nanoTime suffix keeps this text apart from drafts of other runs, so the filters
        // count only this one.
        String text = "J25 draft " + System.nanoTime();
        ReplyActivity left = open(parent);
        ((EditText) left.findViewById(R.id.input_edit_text)).setText(text);
        left.onBackPressed();
        // Exactly one stored draft of alice's must hold the text once back is pressed.
        assertEquals(1, ModelStore.getDrafts(alice).stream().filter(d -> text.equals(d.text)).count());

        ReplyActivity activity = open(parent);
        activity.findViewById(R.id.fb_btn_draft).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The count is taken before removal because other drafts may already be listed; the check
        // is relative, drafts minus one.
        int drafts = list.getAdapter().getItemCount();
        Drawn.row(list, text).findViewById(R.id.remove_button).performClick();
        // Nothing is removed until the confirmation whose button reads delete_all is accepted.
        Drawn.confirm(activity.getString(R.string.delete_all));

        assertEquals(drafts - 1, list.getAdapter().getItemCount());
        assertEquals(0, ModelStore.getDrafts(alice).stream().filter(d -> text.equals(d.text)).count());
    }

    /** The intent CommentsFragment.openReply builds. */
    private static ReplyActivity open(CommentModel parent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class).putExtra("contribution", parent);
        return Robolectric.buildActivity(ReplyActivity.class, intent).setup().visible().get();
    }
}
