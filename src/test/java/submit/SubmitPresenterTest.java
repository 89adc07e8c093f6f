package submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvevo.lemmy.datatypes.Post;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import net.dean.jraw.managers.SubmissionKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J37 (text post) and J39 (image post): what the submit forms send reaches the server as a post. The forms themselves
 * (SubmitGenericActivity's fragments) cannot be shown here: their SubredditCustomView reads AppConstants.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitPresenterTest {

    @Test
    public void textPostSendsTheEditorTextAsBody() throws Exception {
        TestAccounts.signInNewUser();
        String community = "" + TestAccounts.community("technology").getCommunity().getId();
        // SubmitSelfFragment: the editor text is both textOrUrl and the optional text; no additional text.
        Post post = submit(community, "P08 text " + System.nanoTime(), "P08 **self** text", "", "P08 **self** text", SubmissionKind.SELF);
        assertEquals("P08 **self** text", post.getBody());
        assertNull(post.getUrl());
    }

    @Test
    public void imagePostLinksTheUploadedImage() throws Exception {
        TestAccounts.signInNewUser();
        String image = app.upload.PictrsImageUploaderTest.upload("p08-post.png")[0];
        // SubmitImageFragment: the uploaded URL is the additional text; the optional text is the body.
        Post post = submit("pics", "P08 image " + System.nanoTime(), "", image, "P08 caption", SubmissionKind.LINK);
        assertEquals(image, post.getUrl());
        assertEquals("P08 caption", post.getBody());
    }

    private static Post submit(String community, String title, String textOrUrl, String additional, String optional,
                               SubmissionKind kind) throws Exception {
        SubmissionModel[] created = new SubmissionModel[1];
        SubmitPresenter presenter = new SubmitPresenter();
        presenter.attach(new SubmitView() {
            public void showProgress() {
            }

            public void hideProgress() {
            }

            public void showErrorMessage(String message) {
                throw new AssertionError(message);
            }

            public void onSubmissionSelected(SubmissionModel submission) {
                created[0] = submission;
            }
        });
        presenter.submit(textOrUrl, additional, null, community, title, optional, kind, true, false, false, false,
                null, null, null, null, null, null);
        TestAccounts.await(() -> created[0] != null);
        Post post = TestAccounts.post(Integer.parseInt(created[0].getId())).getPost();
        assertEquals(title, post.getName());
        return post;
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
