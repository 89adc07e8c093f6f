/*
 * Tests the post editor and its view model against the live Lemmy test server. The UI tests fill
 * the editor through the editor helper, submit from its menu, and read the post back with
 * TestAccounts.post. The model tests call PostViewModel directly and wait on its LiveData values.
 * The validation test needs no server and checks that only the first bad field gets an error. The
 * last test recreates the editor while a camera request is pending and delivers the result to the
 * new instance.
 */
package com.melvevo.reddit.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvevo.lemmy.datatypes.Post;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.comments.CommentsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/**
 * A new user creates a post in the chosen community from the drawn post editor, then edits it there; the
 * model offers a link's page title; the model's rules and error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PostViewModelTest {

    /**
     * The editor is built and set up first because its fields exist only after the layout is
     * inflated; only then are the title, URL and body filled.
     */
    private static PostActivity editor(Intent intent, String title, String url, String body) {
        PostActivity editor = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.postTitle)).setText(title);
        ((EditText) editor.findViewById(R.id.urlEditText)).setText(url);
        ((EditText) editor.findViewById(R.id.optionalTextEditText)).setText(body);
        return editor;
    }

    @Test
    public void createsThenEditsAPost() throws Exception {
        TestAccounts.signInNewUser();
        // The community comes from the server's technology community, so the post's community id
        // can be compared after submitting.
        SubscriptionViewModel community = new SubscriptionViewModel(TestAccounts.community("technology").getCommunity());
        String title = "P08 post " + System.nanoTime();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The community's submit action (remote config's submit_lemmy).
        ActivityLauncher.openPostForSubscription(host, community);
        // The intent started for the community is used as it is, so the editor opens with that
        // community already chosen.
        PostActivity editor = editor(shadowOf(host).getNextStartedActivity(), title, "https://example.com/p08", "P08 body");
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        // A successful submit starts the next screen; peek waits for it without taking it, and
        // getNextStartedActivity takes it after that.
        TestAccounts.await(() -> shadowOf(editor).peekNextStartedActivity() != null);

        SubmissionModel shown = shadowOf(editor).getNextStartedActivity().getParcelableExtra("submission");
        // The submission's id is a string, so it is parsed to an int to fetch the post from the
        // server.
        int id = Integer.parseInt(shown.getId());
        Post created = TestAccounts.post(id).getPost();
        assertEquals(title, created.getName());
        assertEquals("P08 body", created.getBody());
        assertEquals("https://example.com/p08", created.getUrl());
        assertEquals(community.getCommunityId(), created.getCommunity_id());

        // Editing, as the comments screen opens it: the form holds the post.
        PostActivity edit = editor(new Intent(host, PostActivity.class).putExtra("submission", (Parcelable) shown),
                title + " edited", "https://example.com/p08", "P08 edited");
        ((CheckBox) edit.findViewById(R.id.nsfwCheckBox)).setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.action_submit);
        // Submitting an edit finishes the editor instead of opening another screen, so the test
        // waits for the editor to finish.
        TestAccounts.await(edit::isFinishing);
        Post edited = TestAccounts.post(id).getPost();
        assertEquals(title + " edited", edited.getName());
        assertEquals("P08 edited", edited.getBody());
        // The edit also checks the NSFW box, which must reach the server together with the other
        // changes.
        assertTrue(edited.getNsfw());
    }

    @Test
    public void suggestsTheLinkedPageTitle() throws Exception {
        TestAccounts.signInNewUser();
        PostViewModel model = new PostViewModel();
        model.fetchSiteMetadata("https://example.com/p08-article");
        // fetchSiteMetadata runs asynchronously, and the title LiveData stays null until a result
        // arrives.
        TestAccounts.await(() -> model.getMetadataTitle().getValue() != null);
        assertEquals("p08-article", model.getMetadataTitle().getValue());
    }

    /** Only the first bad field is reported, in the order community, title, URL, thumbnail; a blank title is missing. */
    @Test
    public void validationReportsTheFirstBadFieldOnly() {
        PostViewModel model = new PostViewModel();
        SubscriptionViewModel community = new SubscriptionViewModel(1, "technology");
        // With no community, the subscription error is set; the title and URL are not reported on
        // this call.
        model.validateInput(null, "   ", "not a url", "", "", false);
        assertEquals(Integer.valueOf(R.string.enter_a_subscription_hint), model.getValidationState().getValue().getSubscriptionError());

        // A title of three spaces is blank and counts as missing, and the URL error stays null
        // because only the first bad field is reported.
        model.validateInput(community, "   ", "not a url", "", "", false);
        PostValidationState state = model.getValidationState().getValue();
        assertEquals(Integer.valueOf(R.string.enter_a_title_error), state.getTitleError());
        assertNull(state.getUrlError());
        assertFalse(state.isValid());

        model.validateInput(community, "P08 title", "not a url", "", "", false);
        assertEquals(Integer.valueOf(R.string.invalid_url), model.getValidationState().getValue().getUrlError());

        // An empty URL passes, so the thumbnail text is the first bad field.
        model.validateInput(community, "P08 title", "", "no thumbnail", "", false);
        state = model.getValidationState().getValue();
        assertNull(state.getUrlError());
        assertEquals(Integer.valueOf(R.string.invalid_url), state.getThumbnailError());
        assertFalse(state.isValid());
    }

    /** A post the server refuses comes back as an error result carrying the server's reason, with no post. */
    @Test
    public void serverRefusalIsPublishedWithItsReason() throws Exception {
        TestAccounts.signInNewUser();
        PostViewModel model = new PostViewModel();
        // The expected error shows the server knows no community with this id, so the submit comes
        // back refused.
        model.submitPost(987654, "P08 orphan " + System.nanoTime(), "", "", "P08 body", false);
        TestAccounts.await(() -> model.getSubmitResult().getValue() != null);

        SubmitResult result = model.getSubmitResult().getValue();
        assertEquals(Integer.valueOf(R.string.error_share), result.getErrorResId());
        assertEquals("couldnt find community", result.getMessage());
        assertNull(result.getSubmission());
    }

    /** The system recreates the editor while the camera is open: the photo still goes up and its link fills the URL field. */
    @Test
    public void aPhotoTakenWhileTheEditorWasRecreatedIsUploaded() throws Exception {
        TestAccounts.signInNewUser();
        ActivityController<PostActivity> controller = Robolectric.buildActivity(PostActivity.class).setup().visible();
        controller.get().findViewById(R.id.fb_btn_image).performClick();
        CommentsScreen.choose(2131362059); // Camera
        CommentsScreen.confirm(); // the public-upload warning
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The camera intent carries the output Uri the editor chose; its last path segment names
        // the file in the cache's BoostMedia folder.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written before the result arrives, so the upload finds content at that path.
        Files.write(new File(controller.get().getCacheDir(), "BoostMedia/" + output.getLastPathSegment()).toPath(), "photo".getBytes());

        // recreate destroys the editor and builds a new one, so the result goes to the new
        // instance, which must still know the pending photo path.
        PostActivity editor = controller.recreate().get();
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        EditText url = editor.findViewById(R.id.urlEditText);
        // The upload is asynchronous, and the URL field fills only once the server returns the
        // image link.
        TestAccounts.await(() -> url.length() > 0);
        assertTrue(url.getText().toString(), url.getText().toString().startsWith("https://lemmy.world/pictrs/image/"));
    }
}
