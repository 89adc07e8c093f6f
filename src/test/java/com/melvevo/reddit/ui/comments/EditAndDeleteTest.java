/*
 * Signs in a new user, creates a post and one comment on it through the API, then drives the
 * comments screen as a user would. Robolectric records but does not run activities started for a
 * result, so each editor (ReplyActivity, then PostActivity) is built by hand from the recorded
 * intent. Its result is then handed back to the comments screen with receiveResult. Server state
 * is read back through TestAccounts and polled with await until each change lands. The steps
 * depend on one another: the comment is edited before it is deleted, and the post is edited before
 * it is deleted.
 */
package com.melvevo.reddit.ui.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;
import app.account.AccountDataManager;

import com.melvevo.lemmy.datatypes.CreatePost;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.compose.ReplyActivity;
import com.melvevo.reddit.ui.post.PostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * On the comments screen, an own comment's edit button (a tap on the comment shows it) opens the reply screen
 * in edit mode and the edit reaches the server; its menu's delete, once confirmed, deletes it; the own post's menu
 * edits it in the post screen, then deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditAndDeleteTest {

    @Test
    public void editAndDeleteOwnCommentAndPost() throws Exception {
        TestAccounts.signInNewUser();
        CreatePost form = new CreatePost();
        form.setName("J26 own post");
        form.setCommunity_id(TestAccounts.community("technology").getCommunity().getId());
        SubmissionModel post = SubmissionModel.fromPostView(LemmyApi.execute(LemmyApi.getInstance().getService().createPost(form)).getPost_view());
        int postId = Integer.parseInt(post.getId());
        // The body is stored with an escaped ampersand; the edit screen's input is expected to
        // show it unescaped as "&".
        int id = Integer.parseInt(AccountDataManager.peekInstance().createComment(post, "t2 first &amp; draft").getId());
        CommentsActivity screen = CommentsScreen.open(post.getId());
        RecyclerView list = CommentsScreen.list(screen);
        // Row 0 is the post and the post has one comment, so row 1 is that comment; buttons taps
        // it to unfold its strip and throws if the strip stays at zero height.
        View comment = CommentsScreen.buttons(list, 1);

        comment.findViewById(R.id.comment_comment_edit_button).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, edit.intent).setup().get();
        EditText input = reply.findViewById(R.id.input_edit_text);
        assertEquals("t2 first & draft", input.getText().toString());
        input.setText("t2 edited");
        reply.findViewById(R.id.send_fab).performClick();
        // Feeds the reply's result code and intent back as the screen's activity result, matched
        // by the recorded intent; without it the screen's result handler never runs.
        shadowOf(screen).receiveResult(edit.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        TestAccounts.await(() -> TestAccounts.comment(id).getComment().getContent().equals("t2 edited"));
        assertEquals("t2 edited", TestAccounts.comment(id).getComment().getContent());

        CommentsScreen.row(list, 1).findViewById(R.id.comment_over_flow_button).performClick();
        // choose reads MenuView's private options list for the entry whose type equals this
        // number, tapping its enclosing group first when it is a sub-option; confirm then taps the
        // dialog's positive button.
        CommentsScreen.choose(2131361867);
        CommentsScreen.confirm();
        TestAccounts.await(() -> TestAccounts.comment(id).getComment().getDeleted());
        assertTrue(TestAccounts.comment(id).getComment().getDeleted());

        // The own post's menu: edit in the post screen, then delete.
        CommentsScreen.row(list, 0).findViewById(R.id.overFlowButton).performClick();
        CommentsScreen.choose(2131361873);
        ShadowActivity.IntentForResult editPost = shadowOf(screen).getNextStartedActivityForResult();
        PostActivity editor = Robolectric.buildActivity(PostActivity.class, editPost.intent).setup().get();
        ((EditText) editor.findViewById(R.id.postTitle)).setText("J26 own post edited");
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        // The result code and intent are read only after the editor has finished, once the submit
        // has completed.
        TestAccounts.await(() -> editor.isFinishing());
        shadowOf(screen).receiveResult(editPost.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("J26 own post edited", TestAccounts.post(postId).getPost().getName());
        // Checks the redrawn title of row 0 as well as the server copy, so the returned result
        // must have refreshed the post row on screen.
        assertEquals("J26 own post edited", ((TextView) CommentsScreen.row(list, 0).findViewById(R.id.title)).getText().toString());

        CommentsScreen.row(list, 0).findViewById(R.id.overFlowButton).performClick();
        CommentsScreen.choose(2131361867);
        CommentsScreen.confirm();
        TestAccounts.await(() -> TestAccounts.post(postId).getPost().getDeleted());
        assertTrue(TestAccounts.post(postId).getPost().getDeleted());
        assertTrue(screen.isFinishing());
    }
}
