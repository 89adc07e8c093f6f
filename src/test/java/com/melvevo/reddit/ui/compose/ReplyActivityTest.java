/*
 * Drives the reply editor through Robolectric against the signed-in test accounts. Each test
 * starts the app host, opens ReplyActivity with a parent CommentModel under the "contribution"
 * extra, acts on its views, and then checks what comes out: the result intent, a reopened editor,
 * the server's comment list, or the editor's text. The open helper builds the same intent for
 * every editor. find reads post 2's comments back through the API and locates a posted reply by
 * its bold marker. In the camera test, the test itself writes the photo file into the cache before
 * the recreated editor receives the camera result.
 */
package com.melvevo.reddit.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.CommentView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.ui.comments.CommentsPresenter;
import com.melvevo.reddit.ui.comments.CommentsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** Reply to a comment with the formatting bar and the toolbar's Send, or from the comments screen's quick sheet; the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {

    @Test
    public void replyWithBoldTextIsPostedUnderTheComment() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        CommentModel parent = CommentModel.fromCommentView(TestAccounts.comment(3));
        ReplyActivity activity = open(parent);
        EditText input = activity.findViewById(R.id.input_edit_text);
        // A base-36 nanoTime suffix makes the word unique per run, so find matches this reply and
        // not one left on the server by an earlier run.
        String word = "t2" + Long.toString(System.nanoTime(), 36);
        input.setText("Try " + word);
        // The selection runs from index 4, just after "Try ", to the end, so bold wraps only the
        // word and the expected text becomes "Try **word**".
        input.setSelection(4, input.length());
        activity.findViewById(R.id.fb_btn_bold).performClick();
        // The toolbar's Send, drawn as its word (the floating send button is off by default).
        ActionMenuItemView send = activity.findViewById(R.id.action_submit);
        // Send is checked by its content description and by a bitmap icon, which is how the item
        // draws its label as a word.
        assertEquals(activity.getString(R.string.format_send), send.getContentDescription().toString());
        assertTrue(send.getItemData().getIcon() instanceof BitmapDrawable);
        send.performClick();

        // What CommentsFragment.onActivityResult does with the reply (request 20).
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Try **" + word + "**", result.getStringExtra("reply_text"));
        new CommentsPresenter().submitCommentAction(parent, result.getStringExtra("reply_text"), 1, result.getStringExtra("alt_username"));
        // The reply is read back from the server, so the test blocks on find seeing the word
        // before asserting on it.
        TestAccounts.await(() -> find(word) != null);

        CommentView reply = find(word);
        // Comment 3 sits on post 2, and a reply's path ends with its parent's id and then its own;
        // for a reply with id 57, the path must end in ".3.57".
        assertEquals(2, reply.getPost().getId());
        assertTrue(reply.getComment().getPath().endsWith(".3." + reply.getComment().getId()));
        // The formatting bar's buttons take clicks again only after a main-loop turn.
        AppHost.settle(0);
    }

    @Test
    public void anUnsentReplyComesBackAsADraft() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        CommentModel parent = CommentModel.fromCommentView(TestAccounts.comment(1));
        ReplyActivity activity = open(parent);
        String text = "t2 draft " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText(text);
        // Back, not Send, leaves the text unsent, so the next open must find it as a draft with no
        // save call in between.
        activity.onBackPressed();

        // A second editor for the same parent has to come up with the exact text the first one
        // held.
        EditText again = open(parent).findViewById(R.id.input_edit_text);
        assertEquals(text, again.getText().toString());
    }

    /** bob taps alice's comment, then its Reply: the quick sheet shows Send only once the field holds text, and sends the reply. */
    @Test
    public void theQuickSheetSendsOnlyAWrittenReply() throws Exception {
        AppHost.start();
        TestAccounts.signIn("bob", "bob-password");
        // Opens post 1's comments as bob and finds alice's comment by its leading text "Welcome,".
        RecyclerView list = CommentsScreen.list(CommentsScreen.open("1"));
        CommentsScreen.buttons(list, CommentsScreen.position(list, "Welcome,")).findViewById(R.id.comment_comment_reply_button).performClick();
        // The wait lets the sheet appear before ShadowDialog.getLatestDialog picks it up.
        AppHost.settle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With the field still empty, the send button must not be shown.
        assertFalse(sheet.findViewById(R.id.reply_send_button).isShown());
        String text = "J25 quick " + System.nanoTime();
        ((EditText) sheet.findViewById(R.id.reply_edit_text)).setText(text);
        sheet.findViewById(R.id.reply_send_button).performClick();
        TestAccounts.await(() -> CommentsScreen.position(list, text) != -1);
        // The reply is drawn directly under its parent: if "Welcome," is at position 4, the new
        // text must be at 5.
        assertEquals(CommentsScreen.position(list, "Welcome,") + 1, CommentsScreen.position(list, text));
    }

    /** The system recreates the reply editor while the camera is open: the photo still goes up and its image is put in the reply. */
    @Test
    public void aPhotoTakenWhileTheEditorWasRecreatedIsInserted() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        // The intent is built here, not through open, because the controller is needed later to
        // recreate the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class)
                .putExtra("contribution", CommentModel.fromCommentView(TestAccounts.comment(1)));
        ActivityController<ReplyActivity> controller = Robolectric.buildActivity(ReplyActivity.class, intent).setup().visible();
        controller.get().findViewById(R.id.fb_btn_image).performClick();
        CommentsScreen.choose(2131362059); // Camera
        // The camera intent names its output file in MediaStore.EXTRA_OUTPUT; writing bytes to
        // that file's last segment under BoostMedia in the cache gives the upload something to
        // read.
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(controller.get().getCacheDir(), "BoostMedia/" + output.getLastPathSegment()).toPath(), "photo".getBytes());

        // recreate replaces the activity instance, so the camera result reaches an editor that did
        // not start the camera and must still know where the photo went.
        ReplyActivity editor = controller.recreate().get();
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        EditText input = editor.findViewById(R.id.input_edit_text);
        // Insertion follows the upload, so the test waits for any text before checking for the
        // markdown image prefix; the full text is the failure message.
        TestAccounts.await(() -> input.length() > 0);
        assertTrue(input.getText().toString(), input.getText().toString().startsWith("![](https://lemmy.world/pictrs/image/"));
    }

    /** The intent CommentsFragment.openReply builds. */
    private static ReplyActivity open(CommentModel parent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class);
        intent.putExtra("contribution", parent);
        return Robolectric.buildActivity(ReplyActivity.class, intent).setup().visible().get();
    }

    /**
     * Lists every comment of post 2 and returns the first whose content contains the text wrapped
     * in "**", or null; only bolded replies can match, so the draft and quick-sheet texts are
     * never found here.
     */
    private static CommentView find(String text) throws Exception {
        List<CommentView> comments = LemmyApi.execute(LemmyApi.getInstance().getService()
                .getComments(Collections.singletonMap("post_id", "2"))).getComments();
        for (CommentView c : comments) {
            if (c.getComment().getContent().contains("**" + text + "**")) return c;
        }
        return null;
    }
}
