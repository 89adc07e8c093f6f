/*
 * Sends small files through the uploader that SubmitContentProviderFactory creates, collecting
 * callback results in a two-slot array that the test polls. A successful pict-rs upload is fetched
 * back over plain HTTP and its bytes are compared. An upload under a token the server rejects must
 * report the server's status and reason, and no URL. A third test gives PaidImgurUploader an album
 * whose second file does not exist and expects an error instead of a link.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.imgur.Upload;

import api.LemmyApi;
import app.account.AccountDataManager;
import app.imgur2.PaidImgurUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import uploader.SubmitContentProviderFactory;
import uploader.UploadCallback;

/** An image picked for a post goes to the Lemmy instance's pict-rs, which then serves it at the link the post gets. */
@RunWith(RobolectricTestRunner.class)
public class PictrsImageUploaderTest {

    /** Uploads a small file as the submit forms do (their getImageUploader); returns {url, deleteToken}. */
    public static String[] upload(String name) throws Exception {
        // The file goes in the app's cache dir, and its content includes its name, so the fetched
        // body can be compared exactly.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(image.toPath(), ("P08 image " + name).getBytes());
        Upload upload = new Upload();
        upload.image = image;
        upload.title = "";
        // Slot 0 receives the URL from onSuccess and slot 1 the delete hash from onLink.
        String[] result = new String[2];
        SubmitContentProviderFactory.create().upload(upload, null, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                result[0] = url;
            }

            @Override
            public void onLink(String link, String deleteHash) {
                result[1] = deleteHash;
            }
        });
        // Only onLink's slot is awaited, so slot 0 holds whatever onSuccess had set by then.
        TestAccounts.await(() -> result[1] != null);
        return result;
    }

    @Test
    public void uploadsToTheInstance() throws Exception {
        TestAccounts.signInNewUser();
        String name = "p08-" + System.nanoTime() + ".png";
        String[] uploaded = upload(name);

        assertNotNull(uploaded[1]);
        // The URL is passed as the failure message, so a mismatch shows what came back.
        assertTrue(uploaded[0], uploaded[0].startsWith("https://lemmy.world/pictrs/image/"));
        // A plain OkHttp client with no token fetches the link; the body must equal exactly the
        // bytes written above.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(uploaded[0]).build()).execute()) {
            assertEquals("P08 image " + name, response.body().string());
        }
    }

    /** pict-rs refuses an expired session: the form gets the server's status and reason as an error, and no link. */
    @Test
    public void refusedUploadReportsTheServerError() throws Exception {
        TestAccounts.signInNewUser();
        // The bad token is put on both the stored account and the shared client, so the uploader
        // gets it whichever of the two it reads.
        AccountDataManager.peekInstance().getAccount().jwt = "p08-expired";
        LemmyApi.getInstance().setServer(TestAccounts.HOST, "p08-expired");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p08-refused.png");
        Files.write(image.toPath(), "P08 refused".getBytes());
        Upload upload = new Upload();
        upload.image = image;
        upload.title = "";
        String[] result = new String[2];
        SubmitContentProviderFactory.create().upload(upload, null, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                result[0] = url;
            }

            @Override
            public void onError(Exception exception, String message) {
                // Here slot 1 holds the error message instead of a delete hash, and it is what the
                // wait below polls.
                result[1] = message;
            }
        });
        TestAccounts.await(() -> result[1] != null);

        assertEquals("401 not logged in", result[1]);
        assertNull(result[0]);
    }

    /** An Imgur album of two images whose second can't be read: the form gets an error, not the link of an album without it. */
    @Test
    public void albumWithAnImageNotUploadedReportsAnError() throws Exception {
        AppHost.start();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-first.png");
        Files.write(image.toPath(), "first album image".getBytes());
        Upload first = new Upload();
        first.image = image;
        first.title = "";
        Upload second = new Upload();
        // This file is never written, so it can't be read when the album is uploaded.
        second.image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-gone.png");
        second.title = "";
        String[] result = new String[2];
        new PaidImgurUploader().uploadImages("Two-image album", Arrays.asList(first, second), null, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                result[0] = url;
            }

            @Override
            public void onError(Exception exception, String message) {
                // String.valueOf turns a null message into the text "null", so the slot is still
                // filled and the wait below can end.
                result[1] = String.valueOf(message);
            }
        });
        // Waits for either outcome, so a success that arrives does not leave the test polling.
        TestAccounts.await(() -> result[0] != null || result[1] != null);

        assertNull(result[0]);
        assertNotNull(result[1]);
    }
}
