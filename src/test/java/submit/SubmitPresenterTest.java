/*
 * Drives the post forms end to end against the test server. The helpers sign in a new user, open
 * the technology community, wait for its sidebar, pick menu entries by label and build
 * SubmitGenericActivity from the recorded intent. That activity is held in the form field, which
 * type(), pick() and send() use. send() submits through the menu item and checks the created post
 * on the server. pick() feeds a file through a media store row and an activity result. The last
 * test calls SubmitPresenter directly with an anonymous view to check the failure path. Remote
 * Config defaults change per test and are reset after each one.
 */
package submit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melvevo.lemmy.datatypes.CommunityAggregates;
import com.melvevo.lemmy.datatypes.Post;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.comments.CommentsActivity;
import com.melvevo.reddit.ui.post.PostActivity;
import com.melvevo.reddit.ui.sidebar.subreddit.SidebarFragmentV2;
import com.melvevo.reddit.ui.submissions.subreddit.SubredditActivity;
import com.melvevo.reddit.ui.submit.v2.SubmitGenericActivity;

import net.dean.jraw.managers.SubmissionKind;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The text, link, image and video forms: a new user opens the form by its label in the community's drawn
 * submit menu (SubmitGenericActivity), fills and sends it, and the post made on the server opens in the comments screen.
 * The image and video forms show only the pickers until a file is picked, then its preview with Remove, whose
 * prompt keeps or removes the file; the image preview is bounded.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitPresenterTest {
    /**
     * open() sets this field, so in each form test it must run before type(), pick() or send().
     */
    private SubmitGenericActivity form;

    /**
     * On the community's screen, the sidebar's menu: "New post", then the post type by its label. The instance's
     * remote flags (submit_lemmy off, submit_gallery on) have the entry offer the types rather than the one editor.
     */
    private void open(String label, String title) throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("submit_gallery", true, "video_upload_enabled", true));
        SubredditActivity community = newPost();
        Drawn.pick(label);
        // The form is built from the intent the community screen recorded after the type was
        // picked.
        form = Robolectric.buildActivity(SubmitGenericActivity.class, shadowOf(community).getNextStartedActivity()).setup().get();
        type(R.id.titleEditText, title);
    }

    /** A new user on the technology community's screen picks "New post" in the sidebar's menu. */
    private SubredditActivity newPost() throws Exception {
        // Each call signs in a fresh user, so every test posts as someone new.
        TestAccounts.signInNewUser();
        // The community model is fetched from the server and passed under the subreddit extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubredditActivity.class)
                .putExtra("subreddit", new SubscriptionViewModel(TestAccounts.community("technology").getCommunity()));
        SubredditActivity community = Robolectric.buildActivity(SubredditActivity.class, open).setup().get();
        View sidebar = community.getSupportFragmentManager().findFragmentByTag(SidebarFragmentV2.class.getName()).getView();
        // The overflow button is clicked only after the description has text, that is, once the
        // sidebar's load has been drawn.
        TestAccounts.await(() -> ((TextView) sidebar.findViewById(R.id.description)).length() > 0);
        sidebar.findViewById(R.id.button_overflow).performClick();
        Drawn.pick("New post");
        // The community activity is returned so callers can read the next started intent from its
        // shadow.
        return community;
    }

    /** With the app's flags (set when MainActivity starts), "New post" opens the one post form, whose community card shows the community's counts. */
    @Test
    public void newPostFormShowsTheCommunityCounts() throws Exception {
        // Under the XML defaults, the entry opens PostActivity directly, not the type menu.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        SubredditActivity community = newPost();
        PostActivity post = Robolectric.buildActivity(PostActivity.class, shadowOf(community).getNextStartedActivity()).setup().visible().get();
        CommunityAggregates counts = TestAccounts.community("technology").getCounts();
        // Built from the server's own counts; for example, 120 and 45 give 120 subscribers · 45
        // posts.
        String words = counts.getSubscribers() + " subscribers · " + counts.getPosts() + " posts";
        TestAccounts.await(() -> Drawn.text(post.getWindow().getDecorView(), words) != null);
        assertNotNull(Drawn.text(post.getWindow().getDecorView(), words));
        // Shows that the count came from a community that has posts, not from a default of zero.
        assertTrue(counts.getPosts() > 0);
    }

    /**
     * Runs after every test, failed ones included, so the overrides from open() do not carry into
     * the next test.
     */
    @After
    public void appDefaults() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The gallery (the device's media store) holds one file, which the pick returns. */
    private void pick(int button, int preview, Uri gallery, String mimeType, byte[] content) throws Exception {
        // Inserts a media store row with the given MIME type and registers the content as that
        // Uri's stream. It then answers the picker's start-for-result with RESULT_OK and the Uri.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "p08");
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri picked = form.getContentResolver().insert(gallery, values);
        shadowOf(form.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(content));
        form.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Clearing the started-activity queue means the activity later checked by send() is one
        // that the submit starts.
        shadowOf(form).clearNextStartedActivities();
        // The preview is set asynchronously after the result, so the test waits until it shows.
        TestAccounts.await(() -> form.findViewById(preview).isShown());
    }

    private static byte[] served(String url) throws Exception {
        // Fetches the raw bytes at the URL with a plain client; try-with-resources closes the
        // response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    private Post send(String title) throws Exception {
        shadowOf(form).clickMenuItem(R.id.action_submit);
        // Submission is asynchronous, so the test polls until any activity has been started.
        TestAccounts.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent comments = shadowOf(form).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        SubmissionModel created = comments.getParcelableExtra("submission");
        // The id comes as a string and is parsed to fetch the post from the server, so the checks
        // below use server data and not the intent's copy.
        Post post = TestAccounts.post(Integer.parseInt(created.getId())).getPost();
        assertEquals(title, post.getName());
        assertEquals(TestAccounts.community("technology").getCommunity().getId(), post.getCommunity_id());
        return post;
    }

    @Test
    public void textPostSendsTheEditorTextAsBody() throws Exception {
        // The nanoTime suffix keeps each run's title distinct.
        String title = "P08 text " + System.nanoTime();
        open("Text", title);
        assertEquals("Body (optional)", ((EditText) form.findViewById(R.id.editTextView)).getHint().toString());
        type(R.id.editTextView, "P08 **self** text");
        Post post = send(title);
        assertEquals("P08 **self** text", post.getBody());
        // A text post carries a body and no URL.
        assertNull(post.getUrl());
    }

    @Test
    public void linkPostSendsTheUrl() throws Exception {
        String title = "P08 link " + System.nanoTime();
        open("Link", title);
        assertEquals("URL", ((TextInputLayout) form.findViewById(R.id.il_url)).getHint().toString());
        type(R.id.urlTextView, "https://example.com/p08-link");
        assertEquals("https://example.com/p08-link", send(title).getUrl());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void imagePostLinksTheUploadedImage() throws Exception {
        String title = "P08 image " + System.nanoTime();
        open("Image", title);
        assertEquals("Title", ((TextInputLayout) form.findViewById(R.id.titleWrapper)).getHint().toString());
        assertFalse(form.findViewById(R.id.button_submit_image_clear).isShown()); // nothing to remove before a pick
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 800x600 PNG is encoded in memory; the same bytes are later compared with what the
        // server serves.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", png);
        pick(R.id.button_image_gallery, R.id.layout_submit_image, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png", png.toByteArray());
        assertTrue(form.findViewById(R.id.button_submit_image_clear).isShown());
        ImageView preview = form.findViewById(R.id.image_view_submit_image);
        // The test waits for a drawable and a settled layout, so the heights read below are final.
        TestAccounts.await(() -> preview.getDrawable() != null && !preview.isLayoutRequested());
        int screen = form.getWindow().getDecorView().getHeight();
        // The preview is bounded (not a screen tall), so the rest of the form follows it.
        assertTrue(preview.getHeight() + " of " + screen, preview.getHeight() > 0 && preview.getHeight() < screen / 2);
        // Remove asks to remove the picked file; Keep keeps it, Remove removes it.
        form.findViewById(R.id.button_submit_image_clear).performClick();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove the picked file?", prompt.getContentView().getText().toString());
        assertTrue(Drawn.shows(prompt.getActionButton(DialogAction.NEGATIVE), "Keep"));
        // Keep is the negative action; choosing it leaves the picked file and its preview in
        // place.
        prompt.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(preview.isShown());
        form.findViewById(R.id.button_submit_image_clear).performClick();
        Drawn.confirm("Remove");
        assertFalse(preview.isShown());
        // Remove cleared the file, so the file is picked again before sending.
        pick(R.id.button_image_gallery, R.id.layout_submit_image, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png", png.toByteArray());
        Post post = send(title);
        assertTrue(post.getUrl(), post.getUrl().startsWith("https://lemmy.world/pictrs/image/"));
        // The server must serve back exactly the bytes that were picked.
        assertArrayEquals(png.toByteArray(), served(post.getUrl()));
    }

    @Test
    public void videoPostLinksTheUploadedVideo() throws Exception {
        String title = "P08 video " + System.nanoTime();
        open("Video", title);
        assertEquals("Title", ((TextInputLayout) form.findViewById(R.id.titleWrapper)).getHint().toString());
        // Before a pick, each of these views is hidden; after a pick, each is shown.
        int[] preview = {R.id.button_remove_image, R.id.mediacontroller, R.id.gif_switch};
        for (int view : preview) assertFalse(form.findViewById(view).isShown()); // no remove, player or GIF switch before a pick
        // The video content is plain text bytes; only the upload round trip is checked.
        pick(R.id.button_gallery, R.id.image_container, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", "P08 picked video".getBytes());
        for (int view : preview) assertTrue(form.findViewById(view).isShown());
        Post post = send(title);
        assertTrue(post.getUrl(), post.getUrl().startsWith("https://lemmy.world/pictrs/image/"));
        assertEquals("P08 picked video", new String(served(post.getUrl())));
    }

    /** A community name the server does not know: progress ends and the server's reason is shown; no post is selected. */
    @Test
    public void unknownCommunityShowsTheServerError() throws Exception {
        TestAccounts.signInNewUser();
        // One-element arrays let the anonymous view store results the test reads, since captured
        // locals must be effectively final.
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
                // Fails the test if a post is ever selected.
                throw new AssertionError(submission.getId());
            }
        });
        // Submits to a community name that the server does not have.
        presenter.submit("P08 text", "", null, "p08nosuchcommunity", "P08 lost " + System.nanoTime(), "", SubmissionKind.SELF,
                true, false, false, false, null, null, null, null, null, null);
        // Waits until showErrorMessage has delivered the server's message.
        TestAccounts.await(() -> shown[0] != null);

        assertTrue(shown[0], shown[0].contains("couldnt find community"));
        // After the error, the progress flag is false, so progress is not left showing.
        assertTrue(!progress[0]);
    }
}
