package submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.melvevo.lemmy.datatypes.Post;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.comments.CommentsActivity;
import com.melvevo.reddit.ui.submit.v2.SubmitGenericActivity;

import net.dean.jraw.managers.SubmissionKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.function.BiConsumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * J37 (text), J38 (link), J39 (image) and J41 (video): a new user fills the drawn form the community's submit menu
 * opens (SubmitGenericActivity), sends it, and the post made on the server opens in the comments screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitPresenterTest {
    private SubmitGenericActivity form;

    private void open(BiConsumer<Activity, SubscriptionViewModel> menuEntry, String title) throws Exception {
        TestAccounts.signInNewUser();
        Activity community = Robolectric.buildActivity(Activity.class).setup().get();
        menuEntry.accept(community, new SubscriptionViewModel(TestAccounts.community("technology").getCommunity()));
        form = Robolectric.buildActivity(SubmitGenericActivity.class, shadowOf(community).getNextStartedActivity()).setup().get();
        type(R.id.titleEditText, title);
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The gallery (the device's media store) holds one file, which the pick returns. */
    private void pick(int button, int preview, Uri gallery, String mimeType, String content) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "p08");
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri picked = form.getContentResolver().insert(gallery, values);
        shadowOf(form.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(content.getBytes()));
        form.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(form).clearNextStartedActivities();
        TestAccounts.await(() -> form.findViewById(preview).isShown());
    }

    private static String served(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    private Post send(String title) throws Exception {
        shadowOf(form).clickMenuItem(R.id.action_submit);
        TestAccounts.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent comments = shadowOf(form).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        SubmissionModel created = comments.getParcelableExtra("submission");
        Post post = TestAccounts.post(Integer.parseInt(created.getId())).getPost();
        assertEquals(title, post.getName());
        assertEquals(TestAccounts.community("technology").getCommunity().getId(), post.getCommunity_id());
        return post;
    }

    @Test
    public void textPostSendsTheEditorTextAsBody() throws Exception {
        String title = "P08 text " + System.nanoTime();
        open(ActivityLauncher::openSubmitTypeZero, title);
        type(R.id.editTextView, "P08 **self** text");
        Post post = send(title);
        assertEquals("P08 **self** text", post.getBody());
        assertNull(post.getUrl());
    }

    @Test
    public void linkPostSendsTheUrl() throws Exception {
        String title = "P08 link " + System.nanoTime();
        open(ActivityLauncher::openSubmitTypeTwo, title);
        type(R.id.urlTextView, "https://example.com/p08-link");
        assertEquals("https://example.com/p08-link", send(title).getUrl());
    }

    @Test
    public void imagePostLinksTheUploadedImage() throws Exception {
        String title = "P08 image " + System.nanoTime();
        open(ActivityLauncher::openSubmitTypeOne, title);
        pick(R.id.button_image_gallery, R.id.layout_submit_image, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png", "P08 picked image");
        Post post = send(title);
        assertTrue(post.getUrl(), post.getUrl().startsWith("https://lemmy.world/pictrs/image/"));
        assertEquals("P08 picked image", served(post.getUrl()));
    }

    @Test
    public void videoPostLinksTheUploadedVideo() throws Exception {
        String title = "P08 video " + System.nanoTime();
        open(ActivityLauncher::openSubmitTypeFour, title);
        pick(R.id.button_gallery, R.id.image_container, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", "P08 picked video");
        Post post = send(title);
        assertTrue(post.getUrl(), post.getUrl().startsWith("https://lemmy.world/pictrs/image/"));
        assertEquals("P08 picked video", served(post.getUrl()));
    }

    /** A community name the server does not know: progress ends and the server's reason is shown; no post is selected. */
    @Test
    public void unknownCommunityShowsTheServerError() throws Exception {
        TestAccounts.signInNewUser();
        String[] shown = new String[1];
        boolean[] progress = {false};
        SubmitPresenter presenter = new SubmitPresenter();
        presenter.attach(new SubmitView() {
            public void showProgress() {
                progress[0] = true;
            }

            public void hideProgress() {
                progress[0] = false;
            }

            public void showErrorMessage(String message) {
                shown[0] = message;
            }

            public void onSubmissionSelected(SubmissionModel submission) {
                throw new AssertionError(submission.getId());
            }
        });
        presenter.submit("P08 text", "", null, "p08nosuchcommunity", "P08 lost " + System.nanoTime(), "", SubmissionKind.SELF,
                true, false, false, false, null, null, null, null, null, null);
        TestAccounts.await(() -> shown[0] != null);

        assertTrue(shown[0], shown[0].contains("couldnt find community"));
        assertTrue(!progress[0]);
    }
}
