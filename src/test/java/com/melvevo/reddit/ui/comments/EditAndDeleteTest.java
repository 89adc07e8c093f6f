package com.melvevo.reddit.ui.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.account.AccountDataManager;
import app.action.ContributionSubmitter;
import app.action.ContributionTask;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.compose.ReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J26: edit your own comment through the reply screen in edit mode, then delete it as the comment menu's confirm
 * button does (the menu itself stops at AppConstants.dangerColor).
 */
@RunWith(RobolectricTestRunner.class)
public class EditAndDeleteTest {

    @Test
    public void editThenDeleteOwnComment() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        CommentModel own = AccountDataManager.peekInstance().createComment(SubmissionModel.fromPostView(TestAccounts.post(2)), "t2 first &amp; draft");
        int id = Integer.parseInt(own.getId());

        // The intent CommentsFragment.openReplyEdit builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class);
        intent.putExtra("contribution", own);
        intent.putExtra("reply_text", own.getContent().replace("&amp;", "&"));
        intent.putExtra("edit_intent", true);
        ReplyActivity activity = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.input_edit_text);
        assertEquals("t2 first & draft", input.getText().toString());
        input.setText("t2 edited");
        activity.findViewById(R.id.send_fab).performClick();

        // CommentsFragment.onActivityResult, request 30.
        new CommentsPresenter().submitContribution(own, shadowOf(activity).getResultIntent().getStringExtra("reply_text"), 1);
        TestAccounts.await(() -> TestAccounts.comment(id).getComment().getContent().equals("t2 edited"));
        assertEquals("t2 edited", TestAccounts.comment(id).getComment().getContent());

        ContributionSubmitter.submit(own, new ContributionTask.ContributionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception error) {
                throw new AssertionError(error);
            }
        });
        TestAccounts.await(() -> TestAccounts.comment(id).getComment().getDeleted());
        assertTrue(TestAccounts.comment(id).getComment().getDeleted());
    }
}
